// Stand-in for default gRPC call options holder of an unserved Google SDK (obfuscated).
package U3;

public final class w_2 {
    public static R7.q0_2 b = new R7.q0_2();

    private w_2() {
    }
}
