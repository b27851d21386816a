// Stand-in for the media3 runnable that the merged extractor output posts to a HandlerHost at the end of tracks (media3 internals).
package framework;

public class HostRunnable implements Runnable {
    public final HandlerHost host;
    public final int kind;

    public HostRunnable(HandlerHost host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void run() {
    }
}
