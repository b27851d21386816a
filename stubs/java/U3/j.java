// Stand-in for a gRPC stub of an unserved Google SDK: channel plus call options (obfuscated).
package U3;

import io.grpc.CallOptions;
import io.grpc.Channel;

public class j {
    public final Channel channel;
    public final CallOptions callOptions;

    public j(Channel channel, CallOptions callOptions) {
        this.channel = channel;
        this.callOptions = callOptions;
    }
}
