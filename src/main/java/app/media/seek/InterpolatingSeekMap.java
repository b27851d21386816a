package app.media.seek;

import androidx.media3.extractor.SeekMap.SeekPoints;
import androidx.media3.extractor.SeekPoint;

import android.util.Pair;

import androidx.media3.common.util.Util;

public final class InterpolatingSeekMap implements Seeker {
    public final long durationUs;
    public final long[] positions;
    public final long[] timesMs;

    public InterpolatingSeekMap(long j, long[] jArr, long[] jArr2) {
        this.positions = jArr;
        this.timesMs = jArr2;
        // With a duration of Long.MIN_VALUE + 1, the duration is taken from the last time entry,
        // so jArr2 must not be empty in that case.
        this.durationUs = j == -9223372036854775807L ? Util.msToUs(jArr2[jArr2.length - 1]) : j;
    }

    // Linearly interpolates the value for j between the two surrounding entries of jArr
    public static Pair<Long, Long> interpolateSeekPoint(long j, long[] jArr, long[] jArr2) {
        int iF = Util.binarySearchFloor(jArr, j, true, true);
        long j3 = jArr[iF];
        long j4 = jArr2[iF];
        int i = iF + 1;
        // At or past the last entry, that entry's own pair is returned instead of j. For keys {0,
        // 1000}, values {0, 500} and j = 250, the result is 125.
        if (i == jArr.length) {
            return Pair.create(Long.valueOf(j3), Long.valueOf(j4));
        }
        long j5 = jArr[i];
        // Equal neighbouring keys give a ratio of 0, which avoids division by zero and yields j4.
        long j6 = ((long) ((j5 == j3 ? 0.0 : ((double) j - j3) / (j5 - j3)) * (jArr2[i] - j4))) + j4;
        return Pair.create(Long.valueOf(j), Long.valueOf(j6));
    }

    @Override
    public long getTimeUs(long j) {
        // Positions are mapped to milliseconds through timesMs, then converted to microseconds.
        return Util.msToUs(interpolateSeekPoint(j, this.positions, this.timesMs).second);
    }

    @Override
    public long getDataSize() {
        return -1L;
    }

    @Override
    public boolean isSeekable() {
        return true;
    }

    @Override
    public SeekPoints getSeekPoints(long j) {
        // The time is clamped to 0..durationUs and cut to milliseconds before the lookup, so
        // sub-millisecond differences map to the same point. Both returned points are identical.
        Pair<Long, Long> pairInterpolateSeekPoint = interpolateSeekPoint(Util.usToMs(Util.constrainValue(j, 0L, this.durationUs)), this.timesMs, this.positions);
        SeekPoint e2 = new SeekPoint(Util.msToUs(pairInterpolateSeekPoint.first.longValue()), pairInterpolateSeekPoint.second.longValue());
        return new SeekPoints(e2, e2);
    }

    @Override
    public int getAverageBitrate() {
        return -2147483647;
    }

    @Override
    public long getDurationUs() {
        return this.durationUs;
    }
}
