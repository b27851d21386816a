// Stand-in for the UMP consent SDK request record (ads consent, not served).
package consent;

import java.util.List;
import java.util.Map;

import app.welmetro.store.ScreenInfo;
import framework.DeviceInfo;
import platform.VersionInfo;

public class ConsentRequest {
    public final int kind;
    public Map extraParams;
    public List debugFlags;
    public String appId;
    public Boolean underAge;
    public String languageTag;
    public DeviceInfo deviceInfo;
    public ScreenInfo screenInfo;
    public AppInfo appInfo;
    public VersionInfo versionInfo;

    public ConsentRequest(int kind) {
        this.kind = kind;
    }
}
