// Stand-in for gRPC Metadata (gRPC not served; obfuscated).
package R7;

public class a0_2 {
}
