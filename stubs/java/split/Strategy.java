// Stand-in for Guava Splitter.Strategy (private in Guava) as Splitter.on(char) makes it: splitting
// where the separator matcher matches.
package split;

import com.google.common.base.CharMatcher;

public class Strategy {
    public final CharMatcher separator;

    public Strategy(CharMatcher separator) {
        this.separator = separator;
    }
}
