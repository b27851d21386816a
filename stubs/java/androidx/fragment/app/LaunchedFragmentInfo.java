// Stand-in for FragmentManager.LaunchedFragmentInfo (package-private in the real androidx.fragment).
package androidx.fragment.app;

public class LaunchedFragmentInfo {
    /** The launching fragment's who id (mWho). */
    public String who;
    /** The request code of the launch (mRequestCode). */
    public int requestCode;

    public LaunchedFragmentInfo(String who, int requestCode) {
        this.who = who;
        this.requestCode = requestCode;
    }
}
