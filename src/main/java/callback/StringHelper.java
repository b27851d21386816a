/*
 * Two string joins: one appends two parts to a caller's builder and returns all its text, the
 * other puts a number before a suffix.
 */
package callback;

/** Small string joins of the live player: stream addresses and the volume label. */
public final class StringHelper {
    private StringHelper() {
    }

    /** Appends both parts to the builder and returns the whole text. */
    public static String concat(StringBuilder builder, String first, String second) {
        // Text already in the builder stays in front, so it leads the result.
        return builder.append(first).append(second).toString();
    }

    /** The number followed by the suffix, e.g. 7 and " " give "7 ". */
    public static String concatNumber(int number, String suffix) {
        return number + suffix;
    }
}
