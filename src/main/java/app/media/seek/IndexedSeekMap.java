package app.media.seek;

import androidx.media3.extractor.SeekMap.SeekPoints;
import androidx.media3.extractor.SeekPoint;

import androidx.media3.common.util.LongArray;

import java.math.RoundingMode;

import androidx.media3.common.util.Util;

public final class IndexedSeekMap implements Seeker {
    public final int averageBitrate;
    public final long dataEndPosition;
    public long durationUs;
    public final LongArray positionsUs;
    public final LongArray timesUs;

    /**
     * The map starts with one point: time 0 at position dataStartPosition. dataEndPosition is kept as given.
     */
    public IndexedSeekMap(long durationUs, long dataStartPosition, long dataEndPosition) {
        this.durationUs = durationUs;
        this.dataEndPosition = dataEndPosition;
        LongArray times = new LongArray();
        this.timesUs = times;
        LongArray positions = new LongArray();
        this.positionsUs = positions;
        times.add(0L);
        positions.add(dataStartPosition);
        // A duration of Long.MIN_VALUE + 1 gives no bitrate. A result that is not positive or is
        // above Integer.MAX_VALUE also yields Integer.MIN_VALUE + 1.
        if (durationUs != -9223372036854775807L) {
            long bitrate = Util.scaleLargeValue(dataEndPosition - dataStartPosition, 8000000L, durationUs, RoundingMode.HALF_UP);
            this.averageBitrate = (bitrate <= 0 || bitrate > 2147483647L) ? -2147483647 : (int) bitrate;
        } else {
            this.averageBitrate = -2147483647;
        }
    }

    /**
     * True when timeUs is less than 100000 past the last stored time, which includes any timeUs before that
     * time.
     */
    public boolean isNearLastPoint(long timeUs) {
        LongArray times = this.timesUs;
        return timeUs - times.get(times.size() - 1) < 100000;
    }

    @Override
    public long getTimeUs(long position) {
        // Returns the time of the floor entry for the position, with no interpolation between
        // points.
        return this.timesUs.get(Util.binarySearchFloor(this.positionsUs, position, true, true));
    }

    @Override
    public long getDataEndPosition() {
        return this.dataEndPosition;
    }

    @Override
    public boolean isSeekable() {
        return true;
    }

    @Override
    public SeekPoints getSeekPoints(long seekTimeUs) {
        LongArray times = this.timesUs;
        int index = Util.binarySearchFloor(times, seekTimeUs, true, true);
        long timeUs = times.get(index);
        SeekPoint floorPoint = new SeekPoint(timeUs, this.positionsUs.get(index));
        // An exact hit, or the last point, returns the same point twice. Otherwise the floor point
        // and the next one bracket seekTimeUs.
        if (timeUs == seekTimeUs || index == times.size() - 1) {
            return new SeekPoints(floorPoint, floorPoint);
        }
        int i = index + 1;
        return new SeekPoints(floorPoint, new SeekPoint(times.get(i), this.positionsUs.get(i)));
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
