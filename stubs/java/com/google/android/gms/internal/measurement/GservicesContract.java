// Stand-in for the Gservices content URI holder (analytics, not served).
package com.google.android.gms.internal.measurement;

import android.net.Uri;

public final class GservicesContract {
    public static Uri CONTENT_URI = Uri.parse("content://com.google.android.gsf.gservices");

    private GservicesContract() {
    }
}
