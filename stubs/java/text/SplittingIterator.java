// Stand-in for Guava Splitter.SplittingIterator (package-private in Guava).
package text;

import java.util.Iterator;
import java.util.NoSuchElementException;

import split.Strategy;

public class SplittingIterator implements Iterator<String> {
    private final Strategy strategy;
    private final CharSequence input;
    private int offset;

    /**
     * The splitter argument is ignored, so unlike Guava no trimming, omission of empty pieces or
     * limit is applied.
     */
    public SplittingIterator(Strategy strategy, Object splitter, CharSequence input) {
        this.strategy = strategy;
        this.input = input;
    }

    @Override
    public boolean hasNext() {
        return offset <= input.length();
    }

    @Override
    public String next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        int end = offset;
        while (end < input.length() && !strategy.separator.matches(input.charAt(end))) {
            end++;
        }
        String piece = input.subSequence(offset, end).toString();
        offset = end + 1;
        return piece;
    }
}
