// Stand-in for RecyclerView ViewBoundsCheck.Callback (package-private in recyclerview).
package layout;

import android.view.View;

public interface BoundsCallback {
    View getChildAt(int index);

    int getParentStart();

    int getParentEnd();

    int getChildStart(View view);

    int getChildEnd(View view);
}
