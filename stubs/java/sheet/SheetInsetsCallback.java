// Stand-in for material BottomSheetBehavior's window-insets callback (material not served).
package sheet;

public class SheetInsetsCallback {
    public Object behavior;
    public boolean trackGestureInsets;
}
