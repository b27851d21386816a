// Stand-in for gRPC-okhttp OkHttpClientStream.TransportState (gRPC not served; obfuscated).
package T7;

public class k_2 {
    public final Object w = new Object();

    /** Starts the stream with the given headers and path; the stand-in sends nothing. */
    public static void k(k_2 state, io.grpc.Metadata headers, String path) {
    }
}
