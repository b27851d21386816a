// Stand-in for a measurement Gservices supplier holding the Context (analytics, not served).
package com.google.android.gms.internal.measurement;

public class GservicesLoader {
    public Object context;
}
