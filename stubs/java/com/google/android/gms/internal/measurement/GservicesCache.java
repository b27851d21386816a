// Stand-in for measurement internals (not served): the Gservices cache fields and an in-app-messaging display callback merged under one name.
package com.google.android.gms.internal.measurement;

public class GservicesCache {
    public boolean preloaded;
    public Object invalidated = new java.util.concurrent.atomic.AtomicBoolean();
    public Object stringCache;
    public Object booleanCache = new java.util.HashMap();
    public Object intCache = new java.util.HashMap();
    public Object longCache = new java.util.HashMap();
    public Object floatCache = new java.util.HashMap();
    public Object versionToken;
    public Object preloadedPrefixes = new String[0];
    public Object query;

    /** Impression detected; the stand-in records nothing. */
    public void impressionDetected() {
    }
}
