// Stand-in for media3 Format as the merged caption-track code reads it (media3 internals).
package format;

import java.util.List;

public class TrackFormat {
    public String sampleMimeType;
    public String id;
    public int selectionFlags;
    public String language;
    public int accessibilityChannel;
    public List initializationData;
}
