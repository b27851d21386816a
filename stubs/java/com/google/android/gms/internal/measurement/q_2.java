// Stand-in for a measurement script function call (analytics, not served).
package com.google.android.gms.internal.measurement;

import java.util.ArrayList;

public class q_2 implements n_2 {
    public String C;
    public ArrayList D = new ArrayList();
}
