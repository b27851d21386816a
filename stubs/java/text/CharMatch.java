// Stand-in for Guava CharMatcher.is(char) (internal class of Guava).
package text;

public class CharMatch {
    public final char match;

    public CharMatch(char match) {
        this.match = match;
    }

    public boolean matches(char c) {
        return c == match;
    }
}
