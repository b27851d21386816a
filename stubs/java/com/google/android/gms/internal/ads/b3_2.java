// Stand-in for AdMob's bundled TsPayloadReader.TrackIdGenerator (ads, not served).
package com.google.android.gms.internal.ads;

public class b3_2 {
    public int d;
    public Object e;

    /** Moves to the next track id. */
    public void a() {
        d++;
        e = String.valueOf(d);
    }

    /** Checks an id was generated. */
    public void c() {
        if (e == null) {
            throw new IllegalStateException("generateNewId() must be called before retrieving ids.");
        }
    }
}
