// Stand-in for androidx.fragment FragmentManager's launched-fragment queue (mLaunchedFragments, package-private)
// and fragment store (mFragmentStore, private), which its activity-result callback reads.
package fragments;

import java.util.ArrayDeque;

public class FragmentManager {
    public final ArrayDeque launchedFragments = new ArrayDeque();
    public FragmentStore fragmentStore;
}
