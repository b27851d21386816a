// Stand-in for androidx.fragment FragmentStore (package-private in the real library).
package fragments;

import androidx.fragment.app.Fragment;

public interface FragmentStore {
    /** Finds a fragment by its who id, or null. */
    Fragment findFragmentByWho(String who);
}
