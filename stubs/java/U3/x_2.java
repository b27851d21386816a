// Stand-in for a not-null check of an unserved Google SDK (obfuscated).
package U3;

public final class x_2 {
    private x_2() {
    }

    public static void c(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }
}
