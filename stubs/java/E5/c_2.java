// Stand-in for a gRPC Channel (gRPC not served; obfuscated).
package E5;

public class c_2 {
}
