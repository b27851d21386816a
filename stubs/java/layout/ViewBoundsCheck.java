// Stand-in for RecyclerView's ViewBoundsCheck types (package-private in recyclerview): its bound flags and callback.
// PlaylistStore kind 8 plays ViewBoundsCheck itself.
package layout;

import android.view.View;

public final class ViewBoundsCheck {
    private ViewBoundsCheck() {
    }

    /** ViewBoundsCheck.BoundFlags: the flags to test and the parent and child bounds they compare. */
    public static class BoundFlags {
        public int boundFlags;
        public int rvStart;
        public int rvEnd;
        public int childStart;
        public int childEnd;

        public BoundFlags(int boundFlags) {
            this.boundFlags = boundFlags;
        }

        private static int compare(int x, int y) {
            if (x > y) {
                return 1;
            }
            return x == y ? 2 : 4;
        }

        /** Whether the child/parent comparisons match every flag group set. */
        public boolean boundsMatch() {
            if ((boundFlags & 0x7) != 0 && (boundFlags & (compare(childStart, rvStart) << 0)) == 0) {
                return false;
            }
            if ((boundFlags & 0x70) != 0 && (boundFlags & (compare(childStart, rvEnd) << 4)) == 0) {
                return false;
            }
            if ((boundFlags & 0x700) != 0 && (boundFlags & (compare(childEnd, rvStart) << 8)) == 0) {
                return false;
            }
            if ((boundFlags & 0x7000) != 0 && (boundFlags & (compare(childEnd, rvEnd) << 12)) == 0) {
                return false;
            }
            return true;
        }
    }

    /** ViewBoundsCheck.Callback: the layout manager's view of its children and bounds. */
    public interface Callback {
        View getChildAt(int index);

        int getParentStart();

        int getParentEnd();

        int getChildStart(View view);

        int getChildEnd(View view);
    }
}
