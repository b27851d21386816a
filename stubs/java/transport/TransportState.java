// Stand-in for gRPC-okhttp OkHttpClientStream.TransportState (gRPC-okhttp is not in the build, and these members are not public there).
package transport;

public class TransportState {
    public final Object lock = new Object();

    /** Starts the stream with the given headers and path; the stand-in sends nothing. */
    public static void streamReady(TransportState state, io.grpc.Metadata headers, String path) {
    }
}
