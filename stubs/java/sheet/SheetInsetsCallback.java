// Stand-in for material BottomSheetBehavior's window-insets callback (material not served): the behavior and
// the captured shouldHandleGestureInsets it reads.
package sheet;

public class SheetInsetsCallback {
    public Object behavior;
    public boolean shouldHandleGestureInsets;
}
