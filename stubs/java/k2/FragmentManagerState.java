// Stand-in for FragmentManager's private launched-fragment queue (mLaunchedFragments) and fragment store (mFragmentStore).
package k2;

import java.util.ArrayDeque;

public class FragmentManagerState {
    public final ArrayDeque C = new ArrayDeque();
    public i_2 c;
}
