// Stand-in for media3 ExtractorOutput under a renamed interface (media3 internals).
package extractor;

public interface TrackSink {
    ContextHolder track(int id, int type);

    void scheduleRedraw();

    void onSeekInfo(SeekInfo seekInfo);
}
