// Stand-in for the okhttp framed ErrorCode bundled in gRPC-okhttp (gRPC-okhttp is not in the build).
package transport;

public enum ErrorCode {
    NO_ERROR,
    PROTOCOL_ERROR,
    INTERNAL_ERROR,
    CANCEL
}
