// Stand-in for androidx.fragment FragmentStore (package-private in the real library).
package k2;

import androidx.fragment.app.Fragment;

public interface i_2 {
    /** Finds an active fragment by its who id, or null. */
    Fragment f(String who);
}
