// Stand-in for material BottomSheetBehavior (material not served): the obfuscated inset fields and peek update its insets callback uses.
package com.google.android.material.bottomsheet;

public class BottomSheetBehavior {
    /** insetTop */
    public int w;
    /** insetBottom */
    public int v;
    /** gestureInsetBottom */
    public int m;
    /** paddingBottomSystemWindowInsets */
    public boolean o;
    /** paddingLeftSystemWindowInsets */
    public boolean p;
    /** paddingRightSystemWindowInsets */
    public boolean q;
    /** marginLeftSystemWindowInsets */
    public boolean s;
    /** marginRightSystemWindowInsets */
    public boolean t;
    /** marginTopSystemWindowInsets */
    public boolean u;

    /** Updates the peek height after an inset change; the stand-in has no sheet to update. */
    public void I() {
    }
}
