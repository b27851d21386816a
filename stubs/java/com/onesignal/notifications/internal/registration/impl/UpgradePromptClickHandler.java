// Stand-in for the OneSignal upgrade-prompt dialog click handler (OneSignal not served).
package com.onesignal.notifications.internal.registration.impl;

import android.content.DialogInterface;

public final class UpgradePromptClickHandler {
    private UpgradePromptClickHandler() {
    }

    /** Records the button the user chose; the stand-in registers nothing. */
    public static void onClick(GooglePlayServicesUpgradePrompt prompt, DialogInterface dialog, int which) {
        prompt.lastChoice = which;
    }
}
