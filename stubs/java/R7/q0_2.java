// Stand-in for gRPC CallOptions (gRPC not served; obfuscated).
package R7;

public class q0_2 {
}
