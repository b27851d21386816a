// Stand-in for gRPC-okhttp OkHttpClientTransport, used as a logger name (gRPC not served).
package frames;

public class FrameTrace {
}
