// Stand-in for AdMob flag holder (ads, not served).
package com.google.android.gms.internal.ads;

public final class D7_2 {
    public static final Flag d = new Flag("");

    private D7_2() {
    }

    public static class Flag {
        private final Object value;

        public Flag(Object value) {
            this.value = value;
        }

        public Object s() {
            return value;
        }
    }
}
