// Stand-in for a media3 TrackOutput that the merged extractor output returns for every track (media3 internals).
package media;

import extractor.ContextHolder;

public class SingleTrackOutput implements ContextHolder {
}
