// Stand-in for a gRPC stub of an unserved Google SDK: channel plus call options.
package provider;

import io.grpc.CallOptions;
import io.grpc.Channel;

public class ServiceStub {
    public final Channel channel;
    public final CallOptions callOptions;

    public ServiceStub(Channel channel, CallOptions callOptions) {
        this.channel = channel;
        this.callOptions = callOptions;
    }
}
