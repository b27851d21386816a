/*
 * Every field stays text as the panel sends it. The four-argument constructor chains to the
 * five-argument one with an empty lastModified. A null lastModified also becomes "", so the field
 * is never null and readers need no null check.
 */
package model;

/**
 * A series of the panel's catalogue ({@code get_series}): name, series id, cover and rating, and
 * the {@code last_modified} time used to order the latest series.
 */
public final class ChannelItem {
    public final String name;
    public final String seriesId;
    public final String cover;
    public final String rating;
    /** Panel {@code last_modified} (seconds since the epoch as text), "" when not known. */
    public final String lastModified;

    public ChannelItem(String name, String seriesId, String cover, String rating) {
        this(name, seriesId, cover, rating, "");
    }

    public ChannelItem(String name, String seriesId, String cover, String rating, String lastModified) {
        this.name = name;
        this.seriesId = seriesId;
        this.cover = cover;
        this.rating = rating;
        this.lastModified = lastModified == null ? "" : lastModified;
    }
}
