// Stand-in for an AdMob/UMP internal multi-role class (ads, not served): the consent app-info record and a work constraints tracker.
package com.google.android.gms.internal.ads;

public class Lq {
    public final int kind;
    public String D;
    public String E;
    public String F_3;
    public Object trackers;
    public Object worker;

    public Lq(int kind, boolean unused) {
        this.kind = kind;
    }

    public Lq(Object trackers, Object worker) {
        this.kind = 0;
        this.trackers = trackers;
        this.worker = worker;
    }

    /** Replaces the tracked work specs; the stand-in tracks no constraint. */
    public void t(Iterable specs) {
    }

    /** Whether every constraint of the work id is met; with no constraint tracked, it is. */
    public boolean d(String workId) {
        return true;
    }
}
