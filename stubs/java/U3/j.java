// Stand-in for a gRPC stub of an unserved Google SDK: channel plus call options (obfuscated).
package U3;

public class j {
    public final E5.c_2 channel;
    public final R7.q0_2 callOptions;

    public j(E5.c_2 channel, R7.q0_2 callOptions) {
        this.channel = channel;
        this.callOptions = callOptions;
    }
}
