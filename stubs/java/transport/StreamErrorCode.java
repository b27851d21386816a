// Stand-in for the okhttp framed ErrorCode bundled in gRPC-okhttp (gRPC not served).
package transport;

public enum StreamErrorCode {
    NO_ERROR,
    PROTOCOL_ERROR,
    INTERNAL_ERROR,
    CANCEL
}
