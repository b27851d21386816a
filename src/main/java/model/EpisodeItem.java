/*
 * All fields are final strings set once in the constructor. season is text too, so ordering
 * episodes by season needs it parsed first; otherwise "10" sorts before "2".
 */
package model;

/**
 * An episode of a series ({@code get_series_info} episodes): its stream id, title, file
 * extension, season and picture. The seek position of an episode is kept under (id, title).
 */
public final class EpisodeItem {
    public final String id;
    public final String title;
    public final String containerExtension;
    public final String season;
    public final String image;

    public EpisodeItem(String id, String title, String containerExtension, String season, String image) {
        this.id = id;
        this.title = title;
        this.containerExtension = containerExtension;
        this.season = season;
        this.image = image;
    }
}
