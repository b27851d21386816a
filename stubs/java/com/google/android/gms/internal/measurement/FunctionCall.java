// Stand-in for a measurement script function call (analytics, not served).
package com.google.android.gms.internal.measurement;

import java.util.ArrayList;

public class FunctionCall implements ScriptValue {
    public String name;
    public ArrayList args = new ArrayList();
}
