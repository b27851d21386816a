package app.media.seek;

import androidx.media3.extractor.SeekMap.SeekPoints;
import androidx.media3.extractor.SeekPoint;

import android.util.Pair;

import androidx.media3.common.util.Util;

public final class InterpolatingSeekMap implements Seeker {
    public final long durationUs;
    public final long[] positions;
    public final long[] timesMs;

    public InterpolatingSeekMap(long durationUs, long[] positions, long[] timesMs) {
        this.positions = positions;
        this.timesMs = timesMs;
        // With a duration of Long.MIN_VALUE + 1, the duration is taken from the last time entry,
        // so timesMs must not be empty in that case.
        this.durationUs = durationUs == -9223372036854775807L ? Util.msToUs(timesMs[timesMs.length - 1]) : durationUs;
    }

    // Linearly interpolates the value for key between the two surrounding entries of keys
    public static Pair<Long, Long> interpolateSeekPoint(long key, long[] keys, long[] values) {
        int floorIndex = Util.binarySearchFloor(keys, key, true, true);
        long floorKey = keys[floorIndex];
        long floorValue = values[floorIndex];
        int i = floorIndex + 1;
        // At or past the last entry, that entry's own pair is returned instead of key. For keys {0,
        // 1000}, values {0, 500} and key = 250, the result is 125.
        if (i == keys.length) {
            return Pair.create(Long.valueOf(floorKey), Long.valueOf(floorValue));
        }
        long nextKey = keys[i];
        // Equal neighbouring keys give a ratio of 0, which avoids division by zero and yields floorValue.
        long value = ((long) ((nextKey == floorKey ? 0.0 : ((double) key - floorKey) / (nextKey - floorKey)) * (values[i] - floorValue))) + floorValue;
        return Pair.create(Long.valueOf(key), Long.valueOf(value));
    }

    @Override
    public long getTimeUs(long position) {
        // Positions are mapped to milliseconds through timesMs, then converted to microseconds.
        return Util.msToUs(interpolateSeekPoint(position, this.positions, this.timesMs).second);
    }

    @Override
    public long getDataEndPosition() {
        return -1L;
    }

    @Override
    public boolean isSeekable() {
        return true;
    }

    @Override
    public SeekPoints getSeekPoints(long timeUs) {
        // The time is clamped to 0..durationUs and cut to milliseconds before the lookup, so
        // sub-millisecond differences map to the same point. Both returned points are identical.
        Pair<Long, Long> timeAndPosition = interpolateSeekPoint(Util.usToMs(Util.constrainValue(timeUs, 0L, this.durationUs)), this.timesMs, this.positions);
        SeekPoint seekPoint = new SeekPoint(Util.msToUs(timeAndPosition.first.longValue()), timeAndPosition.second.longValue());
        return new SeekPoints(seekPoint, seekPoint);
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
