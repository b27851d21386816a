// Stand-in for material ViewUtils (material not served).
package views;

import android.view.View;

public final class ViewUtil {
    private ViewUtil() {
    }

    public static boolean isLayoutRtl(View view) {
        return view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }
}
