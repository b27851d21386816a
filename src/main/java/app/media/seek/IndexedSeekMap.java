package app.media.seek;

import androidx.media3.extractor.SeekMap.SeekPoints;
import androidx.media3.extractor.SeekPoint;

import androidx.media3.common.util.LongArray;

import java.math.RoundingMode;

import androidx.media3.common.util.Util;

public final class IndexedSeekMap implements Seeker {
    public final int averageBitrate;
    public final long dataSize;
    public long durationUs;
    public final LongArray positionsUs;
    public final LongArray timesUs;

    /**
     * The map starts with one point: time 0 at position j2. j3 is kept as dataSize.
     */
    public IndexedSeekMap(long j, long j2, long j3) {
        this.durationUs = j;
        this.dataSize = j3;
        LongArray lmVar = new LongArray();
        this.timesUs = lmVar;
        LongArray lmVar2 = new LongArray();
        this.positionsUs = lmVar2;
        lmVar.add(0L);
        lmVar2.add(j2);
        // A duration of Long.MIN_VALUE + 1 gives no bitrate. A result that is not positive or is
        // above Integer.MAX_VALUE also yields Integer.MIN_VALUE + 1.
        if (j != -9223372036854775807L) {
            long jA0 = Util.scaleLargeValue(j3 - j2, 8000000L, j, RoundingMode.HALF_UP);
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
        LongArray lmVar = this.timesUs;
        return j - lmVar.get(lmVar.size() - 1) < 100000;
    }

    @Override
    public long getTimeUs(long j) {
        // Returns the time of the floor entry for the position, with no interpolation between
        // points.
        return this.timesUs.get(Util.binarySearchFloor(this.positionsUs, j, true, true));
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
        LongArray lmVar = this.timesUs;
        int iD = Util.binarySearchFloor(lmVar, j, true, true);
        long timeUs = lmVar.get(iD);
        SeekPoint e2 = new SeekPoint(timeUs, this.positionsUs.get(iD));
        // An exact hit, or the last point, returns the same point twice. Otherwise the floor point
        // and the next one bracket j.
        if (timeUs == j || iD == lmVar.size() - 1) {
            return new SeekPoints(e2, e2);
        }
        int i = iD + 1;
        return new SeekPoints(e2, new SeekPoint(lmVar.get(i), this.positionsUs.get(i)));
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
