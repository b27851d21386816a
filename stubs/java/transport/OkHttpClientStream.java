// Stand-in for gRPC-okhttp OkHttpClientStream (gRPC-okhttp is not in the build, and these fields are not public there): the fields its header writer uses.
package transport;

import io.grpc.MethodDescriptor;

public class OkHttpClientStream {
    /** The method descriptor; its full method name is the request path. */
    public MethodDescriptor<?, ?> method;
    /** Whether the call is sent as GET. */
    public boolean useGet;
    /** The transport state. */
    public TransportState state;
}
