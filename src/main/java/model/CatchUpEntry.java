/*
 * Holds the readable start and end times and the raw timestamps side by side; nothing here
 * converts between them. hasArchive is an int flag rather than a boolean, and every field is final
 * and set once.
 */
package model;

/**
 * One programme of a channel's catch-up EPG that has an archive: {@code start}/{@code end} as
 * "yyyy-MM-dd HH:mm:ss", title, the start/stop timestamps and the archive flag.
 */
public final class CatchUpEntry {
    public final String start;
    public final String end;
    public final String title;
    public final String startTimestamp;
    public final String stopTimestamp;
    public final int hasArchive;

    public CatchUpEntry(String start, String end, String title, String startTimestamp, String stopTimestamp, int hasArchive) {
        this.start = start;
        this.end = end;
        this.title = title;
        this.startTimestamp = startTimestamp;
        this.stopTimestamp = stopTimestamp;
        this.hasArchive = hasArchive;
    }
}
