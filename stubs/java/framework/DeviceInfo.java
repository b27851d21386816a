// Stand-in for the UMP consent SDK device info record (ads consent, not served).
package framework;

public class DeviceInfo {
    public final char code;
    public int state;
    public int sdkVersion;
    public String model;

    public DeviceInfo(char code, int state) {
        this.code = code;
        this.state = state;
    }
}
