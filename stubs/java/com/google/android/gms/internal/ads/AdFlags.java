// Stand-in for AdMob flag holder (ads, not served): the ad URL path.
package com.google.android.gms.internal.ads;

public final class AdFlags {
    public static final Flag adUrlPath = new Flag("");

    private AdFlags() {
    }

    public static class Flag {
        private final Object value;

        public Flag(Object value) {
            this.value = value;
        }

        public Object get() {
            return value;
        }
    }
}
