// Stand-in for a measurement script command id (analytics, not served).
package com.google.android.gms.internal.measurement;

public class E_2 {
    public final String name;

    public E_2(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
