// Stand-in for the Gservices content URI holder (analytics, not served).
package com.google.android.gms.internal.measurement;

import android.net.Uri;

public final class C1_2 {
    public static Uri a = Uri.parse("content://com.google.android.gsf.gservices");

    private C1_2() {
    }
}
