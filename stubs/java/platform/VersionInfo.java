// Stand-in for the UMP consent SDK version record (ads consent, not served).
package platform;

public class VersionInfo {
    public final int kind;
    public String version;

    public VersionInfo(int kind) {
        this.kind = kind;
    }
}
