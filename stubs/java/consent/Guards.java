// Stand-in for a UMP consent SDK not-null guard (ads consent, not served).
package consent;

public final class Guards {
    private Guards() {
    }

    public static void check(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }
}
