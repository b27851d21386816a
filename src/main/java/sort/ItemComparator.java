/*
 * Comparator over raw objects whose kind decides the cast: a movie list needs kind 6 and a series
 * list kind 7, and a mismatch throws ClassCastException.
 */
package sort;

import java.util.Comparator;

import model.ChannelItem;
import model.MovieItem;

/**
 * Orders catalogue items by the time the panel gives them, oldest first (the "latest" lists sort
 * with it and reverse): kind 6 movies (model.MovieItem) by {@code added}, kind 7 series
 * (model.ChannelItem) by {@code last_modified}. The times are seconds since the epoch as text; an
 * item without a readable time sorts as the oldest.
 */
public final class ItemComparator implements Comparator<Object> {

    public static final int KIND_MOVIES = 6;
    public static final int KIND_SERIES = 7;

    public final int kind;

    public ItemComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object first, Object second) {
        // Long.compare avoids the overflow that subtracting two times could cause; Long.MIN_VALUE
        // against 1 still comes out negative.
        return Long.compare(timeOf(first), timeOf(second));
    }

    private long timeOf(Object item) {
        String time;
        switch (kind) {
            case KIND_MOVIES:
                time = ((MovieItem) item).added;
                break;
            case KIND_SERIES:
                time = ((ChannelItem) item).lastModified;
                break;
            default:
                throw new IllegalStateException("ItemComparator kind " + kind + " orders nothing");
        }
        try {
            // Trimming accepts " 42 "; empty, non-numeric or null text lands in the catch and
            // becomes Long.MIN_VALUE, so all such items tie with one another and sort first.
            return Long.parseLong(time.trim());
        } catch (RuntimeException e) {
            return Long.MIN_VALUE;
        }
    }
}
