// Stand-in for AdMob AdRequest.Builder internals (ads, not served).
package j3;

import android.os.Bundle;

import java.util.HashSet;
import java.util.Set;

public class z0_2 {
    /** Network extras keyed by adapter class name. */
    public final Bundle b = new Bundle();
    /** Test device ids. */
    public final Set<String> d = new HashSet<>();
}
