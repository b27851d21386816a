/*
 * Holds the platform level that key handling branches on, computed once when the class loads.
 */
package crypto;

import android.os.Build;

import java.security.Security;

/**
 * The platform level the credential key code branches on (app.callback.ActionDispatcher): below
 * 18 only the file keystore exists, from 23 keys are generated inside the Android keystore. A
 * platform without the "AndroidKeyStore" provider (a plain Java host) counts as level 22 at most,
 * so its key is kept in the file keystore.
 */
public final class BuildInfo {

    /**
     * Example: SDK level 30 without the provider gives min(30, 22) = 22; with the provider it
     * stays 30.
     */
    public static int sdkVersion = Security.getProvider("AndroidKeyStore") != null
            ? Build.VERSION.SDK_INT
            : Math.min(Build.VERSION.SDK_INT, 22);

    private BuildInfo() {
    }
}
