// Stand-in for Guava Splitter.Strategy (private in Guava): splitting on one character.
package split;

import text.CharMatch;

public class SplitStrategy {
    public final CharMatch separator;

    public SplitStrategy(CharMatch separator) {
        this.separator = separator;
    }
}
