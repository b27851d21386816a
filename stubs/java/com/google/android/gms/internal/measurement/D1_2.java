// Stand-in for measurement internals (not served): the Gservices cache fields and an in-app-messaging display callback merged under one name.
package com.google.android.gms.internal.measurement;

public class D1_2 {
    public boolean a;
    public Object b = new java.util.concurrent.atomic.AtomicBoolean();
    public Object c;
    public Object d = new java.util.HashMap();
    public Object e = new java.util.HashMap();
    public Object f = new java.util.HashMap();
    public Object g = new java.util.HashMap();
    public Object h;
    public Object i = new String[0];
    public Object j;

    /** Impression detected; the stand-in records nothing. */
    public void b() {
    }
}
