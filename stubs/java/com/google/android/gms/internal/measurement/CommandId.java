// Stand-in for a measurement script command id (analytics, not served).
package com.google.android.gms.internal.measurement;

public class CommandId {
    public final String name;

    public CommandId(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
