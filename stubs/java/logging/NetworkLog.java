// Stand-in for AdMob network-log settings (ads, not served).
package logging;

public final class NetworkLog {
    public static Object encoding;

    private NetworkLog() {
    }
}
