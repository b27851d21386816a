// Stand-in for Play services Status (not served).
package com.google.android.gms.common.api;

public class Status {
    public final int code;

    public Status(int code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "Status{code=" + code + "}";
    }
}
