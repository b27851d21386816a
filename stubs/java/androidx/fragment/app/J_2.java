// Stand-in for FragmentManager.LaunchedFragmentInfo (private in the real androidx.fragment).
package androidx.fragment.app;

public class J_2 {
    /** The launching fragment's who id. */
    public String C;
    /** The request code of the launch. */
    public int D;

    public J_2(String who, int requestCode) {
        this.C = who;
        this.D = requestCode;
    }
}
