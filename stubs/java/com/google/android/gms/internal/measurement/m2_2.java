// Stand-in for the Gservices query helper (analytics, not served): nothing is stored on this host.
package com.google.android.gms.internal.measurement;

import android.content.ContentResolver;

import java.util.HashMap;

public class m2_2 {
    public final int kind;

    public m2_2(int kind) {
        this.kind = kind;
    }

    /** Flags under the given prefixes; none here. */
    public static HashMap e(ContentResolver resolver, String[] prefixes, m2_2 options) throws F1_2 {
        return new HashMap();
    }

    /** One flag's value; none here. */
    public static String d(ContentResolver resolver, String name) throws F1_2 {
        return null;
    }
}
