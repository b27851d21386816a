// Stand-in for PerfMark tracing (not served; obfuscated).
package a8;

public final class b_2 {
    public static Object a = new Object();

    private b_2() {
    }

    /** Starts a trace span; the stand-in records nothing. */
    public static void c() {
    }
}
