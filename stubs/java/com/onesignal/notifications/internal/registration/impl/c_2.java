// Stand-in for the OneSignal push-permission dialog click handler (OneSignal not served).
package com.onesignal.notifications.internal.registration.impl;

import android.content.DialogInterface;

public final class c_2 {
    private c_2() {
    }

    /** Records the button the user chose; the stand-in registers nothing. */
    public static void a(d_2 owner, DialogInterface dialog, int which) {
        owner.lastChoice = which;
    }
}
