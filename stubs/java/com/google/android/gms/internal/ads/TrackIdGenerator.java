// Stand-in for AdMob's bundled TsPayloadReader.TrackIdGenerator (ads, not served).
package com.google.android.gms.internal.ads;

public class TrackIdGenerator {
    public int trackId;
    public Object formatId;

    /** Moves to the next track id. */
    public void generateNewId() {
        // Always steps by one; media3 adds a set increment.
        trackId++;
        formatId = String.valueOf(trackId);
    }

    /** Checks an id was generated. */
    public void maybeThrowUninitializedError() {
        if (formatId == null) {
            throw new IllegalStateException("generateNewId() must be called before retrieving ids.");
        }
    }
}
