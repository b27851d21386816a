// Stand-in for a Gservices lookup failure (analytics, not served).
package com.google.android.gms.internal.measurement;

public class GservicesQueryException extends Exception {
    public GservicesQueryException(String message) {
        super(message);
    }
}
