// Stand-in for media3 TrackOutput.format(Format) as the merged caption-track code calls it (media3 internals).
package tracks;

import androidx.media3.extractor.TrackOutput;
import format.TrackFormatBuilder;

public final class TrackFormats {
    private TrackFormats() {
    }

    /** Hands the built format to the track output; the stand-in output keeps nothing. */
    public static void output(TrackFormatBuilder builder, TrackOutput trackOutput) {
    }
}
