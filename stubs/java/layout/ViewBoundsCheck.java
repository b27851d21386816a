// Stand-in for RecyclerView ViewBoundsCheck.BoundFlags (package-private in recyclerview).
package layout;

public class ViewBoundsCheck {
    public int flags;
    public int parentStart;
    public int parentEnd;
    public int childStart;
    public int childEnd;

    public ViewBoundsCheck(int flags) {
        this.flags = flags;
    }

    private static int compare(int x, int y) {
        if (x > y) {
            return 1;
        }
        return x == y ? 2 : 4;
    }

    /** Whether the child/parent comparisons match every flag group set. */
    public boolean matches() {
        if ((flags & 0x7) != 0 && (flags & (compare(childStart, parentStart) << 0)) == 0) {
            return false;
        }
        if ((flags & 0x70) != 0 && (flags & (compare(childStart, parentEnd) << 4)) == 0) {
            return false;
        }
        if ((flags & 0x700) != 0 && (flags & (compare(childEnd, parentStart) << 8)) == 0) {
            return false;
        }
        if ((flags & 0x7000) != 0 && (flags & (compare(childEnd, parentEnd) << 12)) == 0) {
            return false;
        }
        return true;
    }
}
