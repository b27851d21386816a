// Stand-in for material BottomSheetBehavior (material not served): the inset fields and peek update its insets callback uses.
package com.google.android.material.bottomsheet;

public class BottomSheetBehavior {
    public int insetTop;
    public int insetBottom;
    public int gestureInsetBottom;
    public boolean paddingBottomSystemWindowInsets;
    public boolean paddingLeftSystemWindowInsets;
    public boolean paddingRightSystemWindowInsets;
    public boolean marginLeftSystemWindowInsets;
    public boolean marginRightSystemWindowInsets;
    public boolean marginTopSystemWindowInsets;

    /** Updates the peek height after an inset change (updatePeekHeight(false)); the stand-in has no sheet to update. */
    public void updatePeekHeight() {
    }
}
