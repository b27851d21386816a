// Stand-in for media3's package-private mp3 Seeker (androidx.media3.extractor.mp3.Seeker): a SeekMap that also maps a byte position to its time.
package app.media.seek;

import androidx.media3.extractor.SeekMap;

public interface Seeker extends SeekMap {
    long getTimeUs(long position);

    long getDataEndPosition();

    int getAverageBitrate();
}
