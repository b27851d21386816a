// Stand-in for media3 Format.Builder as the merged caption-track code fills it (media3 internals).
package format;

import java.util.List;

public class TrackFormatBuilder {
    public String id;
    public String sampleMimeType;
    public int selectionFlags;
    public String language;
    public int accessibilityChannel;
    public List initializationData;
}
