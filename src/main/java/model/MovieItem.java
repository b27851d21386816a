/*
 * Immutable holder of one movie row, read by the movie lists and by ItemComparator, which orders
 * movies by the added field.
 */
package model;

/**
 * A movie: from the panel ({@code get_vod_streams}: stream id, icon, rating, category and the
 * {@code added} time) or from a playlist (where {@code streamId} holds the file URL and
 * {@code categoryId} the group).
 */
public final class MovieItem {
    public final String name;
    public final String streamId;
    public final String icon;
    public final String rating;
    public final String categoryId;
    /** Panel {@code added} (seconds since the epoch as text), "" when not known. */
    public final String added;

    /**
     * For sources with no added time: it passes "", which ItemComparator cannot parse and so sorts
     * as the oldest.
     */
    public MovieItem(String name, String streamId, String icon, String rating, String categoryId) {
        this(name, streamId, icon, rating, categoryId, "");
    }

    public MovieItem(String name, String streamId, String icon, String rating, String categoryId, String added) {
        this.name = name;
        this.streamId = streamId;
        this.icon = icon;
        this.rating = rating;
        this.categoryId = categoryId;
        // Null is stored as "", so added is never null for its readers.
        this.added = added == null ? "" : added;
    }
}
