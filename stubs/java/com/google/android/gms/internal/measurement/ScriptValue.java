// Stand-in for a measurement script value (analytics, not served).
package com.google.android.gms.internal.measurement;

public interface ScriptValue {
}
