// Stand-in for an R8 string-concat helper of a library.
package text;

public final class TextUtil {
    private TextUtil() {
    }

    public static String concat(String first, String second, String third) {
        return first + second + third;
    }
}
