// Stand-in for the UMP consent SDK test-device check (ads consent, not served).
package consent;

import android.content.Context;

public final class TestDevices {
    private TestDevices() {
    }

    /** Whether debug geography is forced; never here. */
    public static boolean isForced() {
        return false;
    }

    /** The hashed device id the SDK compares with test device ids. */
    public static String deviceHash(Context context) {
        return "";
    }
}
