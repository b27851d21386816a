// Stand-in for an R8 enum-unboxing helper (ordinal of an unboxed enum value).
package w;

public final class e_2 {
    private e_2() {
    }

    /** The ordinal of an unboxed level value (values start at 1). */
    public static int c(int value) {
        return value - 1;
    }
}
