// Stand-in for gRPC-okhttp OkHttpClientTransport, used as a logger name (gRPC-okhttp is not in the build).
package frames;

public class OkHttpClientTransport {
}
