// Stand-in for the UMP consent SDK app info record (ads consent, not served).
package consent;

public class AppInfo {
    public final int kind;
    public String packageName;
    public String appName;
    public String appVersion;

    public AppInfo(int kind, boolean unused) {
        this.kind = kind;
    }
}
