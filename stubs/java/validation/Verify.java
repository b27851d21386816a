// Stand-in for media3 Assertions.checkArgument (media3 internals).
package validation;

public final class Verify {
    private Verify() {
    }

    public static void require(String message, boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }
}
