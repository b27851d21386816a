/*
 * Immutable holder of one parsed M3U entry, kept in the stored json_playlist array; all four
 * fields are final and set once by the constructor, with group "" for an entry without a
 * group-title.
 */
package model;

/**
 * One entry of an M3U playlist: its title (after the comma of {@code #EXTINF}), its stream or file
 * URL, its {@code tvg-logo} and its {@code group-title} ("" when the entry has none). The playlist
 * is stored as a JSON array of these (key {@code json_playlist}), read back by field name.
 */
public final class PlaylistEntry {
    public final String name;
    public final String url;
    public final String logo;
    public final String group;

    public PlaylistEntry(String name, String url, String logo, String group) {
        this.name = name;
        this.url = url;
        this.logo = logo;
        this.group = group;
    }
}
