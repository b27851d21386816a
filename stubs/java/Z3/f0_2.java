// Stand-in for an R8 switch map over log levels of the measurement SDK (not served; obfuscated).
package Z3;

public final class f0_2 {
    /** Level ordinal to writer group: 1 error, 2 warning, 3 info, 4 debug, else verbose. */
    public static final int[] a = {1, 2, 3, 4, 5};

    private f0_2() {
    }
}
