// Stand-in for the Gservices query helper (analytics, not served): nothing is stored on this host.
package com.google.android.gms.internal.measurement;

import android.content.ContentResolver;

import java.util.HashMap;

public class GservicesQuery {
    public final int kind;

    public GservicesQuery(int kind) {
        this.kind = kind;
    }

    /** Flags under the given prefixes; none here. */
    public static HashMap getStringsByPrefix(ContentResolver resolver, String[] prefixes, GservicesQuery options) throws GservicesQueryException {
        return new HashMap();
    }

    /** One flag's value; none here. */
    public static String getString(ContentResolver resolver, String name) throws GservicesQueryException {
        return null;
    }
}
