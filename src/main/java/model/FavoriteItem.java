/*
 * Immutable holder of one live channel; AppState.channels keeps a list of these for the live
 * screens, and LoadCategoryEpgTask reads them from the store and sends each streamId in a
 * get_short_epg request.
 */
package model;

/**
 * A live channel (also a radio station or a playlist stream). For panel logins {@code streamId}
 * is the panel's stream id; for a playlist login it holds the whole stream URL.
 */
public final class FavoriteItem {
    public final String name;
    public final String streamId;
    public final String streamIcon;
    /** Playlist group; empty for panel channels. */
    public final String group;

    public FavoriteItem(String name, String streamId, String streamIcon, String group) {
        this.name = name;
        this.streamId = streamId;
        this.streamIcon = streamIcon;
        this.group = group;
    }
}
