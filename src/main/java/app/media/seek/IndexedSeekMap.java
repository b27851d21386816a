package app.media.seek;

import extractor.SeekPoint;
import extractor.SeekPoints;

import com.google.android.gms.internal.ads.lm;

import java.math.RoundingMode;

import common.MediaUtil;

public final class IndexedSeekMap implements Seeker {
    public final int averageBitrate;
    public final long dataSize;
    public long durationUs;
    public final lm positionsUs;
    public final lm timesUs;

    /**
     * The map starts with one point: time 0 at position j2. j3 is kept as dataSize.
     */
    public IndexedSeekMap(long j, long j2, long j3) {
        this.durationUs = j;
        this.dataSize = j3;
        lm lmVar = new lm(1);
        this.timesUs = lmVar;
        lm lmVar2 = new lm(1);
        this.positionsUs = lmVar2;
        lmVar.a(0L);
        lmVar2.a(j2);
        // A duration of Long.MIN_VALUE + 1 gives no bitrate. A result that is not positive or is
        // above Integer.MAX_VALUE also yields Integer.MIN_VALUE + 1.
        if (j != -9223372036854775807L) {
            long jA0 = MediaUtil.scaleLargeValue(j2 - j3, 8L, j, RoundingMode.HALF_UP);
            this.averageBitrate = (jA0 <= 0 || jA0 > 2147483647L) ? -2147483647 : (int) jA0;
        } else {
            this.averageBitrate = -2147483647;
        }
    }

    /**
     * True when j is less than 100000 past the last stored time, which includes any j before that
     * time.
     */
    public boolean isNearLastPoint(long j) {
        lm lmVar = this.timesUs;
        return j - lmVar.b(lmVar.a - 1) < 100000;
    }

    @Override
    public long getTimeUs(long j) {
        // Returns the time of the floor entry for the position, with no interpolation between
        // points.
        return this.timesUs.b(MediaUtil.searchFloor(this.positionsUs, j));
    }

    @Override
    public long getDataSize() {
        return this.dataSize;
    }

    @Override
    public boolean isSeekable() {
        return true;
    }

    @Override
    public SeekPoints getSeekPoints(long j) {
        lm lmVar = this.timesUs;
        int iD = MediaUtil.searchFloor(lmVar, j);
        long timeUs = lmVar.b(iD);
        SeekPoint e2 = new SeekPoint(timeUs, this.positionsUs.b(iD));
        // An exact hit, or the last point, returns the same point twice. Otherwise the floor point
        // and the next one bracket j.
        if (timeUs == j || iD == lmVar.a - 1) {
            return new SeekPoints(e2, e2);
        }
        int i = iD + 1;
        return new SeekPoints(e2, new SeekPoint(lmVar.b(i), this.positionsUs.b(i)));
    }

    @Override
    public int getAverageBitrate() {
        return this.averageBitrate;
    }

    @Override
    public long getDurationUs() {
        return this.durationUs;
    }
}
