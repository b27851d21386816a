// Stand-in for Guava Splitter.SplittingIterator (private in Guava).
package text;

import java.util.Iterator;
import java.util.NoSuchElementException;

import split.SplitStrategy;

public class SplitIterator implements Iterator<String> {
    private final SplitStrategy strategy;
    private final CharSequence input;
    private int offset;

    public SplitIterator(SplitStrategy strategy, Object splitter, CharSequence input) {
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
