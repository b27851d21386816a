// Stand-in for a media3 runnable posted to a HandlerHost (media3 internals).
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
