/*
 * The times stay strings exactly as received, so a caller must parse them before comparing them or
 * doing arithmetic.
 */
package model;

/** One programme of a channel's short EPG ({@code get_short_epg}): title and start/stop times. */
public final class EpgEntry {
    public final String title;
    /** Seconds since the epoch, as the panel sends it. */
    public final String startTimestamp;
    /**
     * Same format as startTimestamp: seconds since the epoch as text.
     */
    public final String stopTimestamp;

    public EpgEntry(String title, String startTimestamp, String stopTimestamp) {
        this.title = title;
        this.startTimestamp = startTimestamp;
        this.stopTimestamp = stopTimestamp;
    }
}
