// Stand-in for gRPC-okhttp OkHttpClientStream (gRPC not served; obfuscated): the fields its header writer uses.
package T7;

public class l_2 {
    /** The method descriptor; d is its full method name. */
    public Method L;
    /** Whether the call is sent as GET. */
    public boolean S;
    /** The transport state. */
    public k_2 P;

    public static class Method {
        public String d;
    }
}
