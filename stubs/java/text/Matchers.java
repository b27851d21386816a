// Stand-in for Guava CharMatcher.none() as a Splitter's trimmer (internal of Guava).
package text;

public final class Matchers {
    /** Trims nothing. */
    public static final Object DEFAULT = new Object();

    private Matchers() {
    }
}
