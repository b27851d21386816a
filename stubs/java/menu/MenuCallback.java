// Stand-in for appcompat MenuBuilder.Callback (not served).
package menu;

import android.view.MenuItem;

public interface MenuCallback {
    boolean onMenuItemSelected(ItemMenu menu, MenuItem item);

    void onMenuModeChange(ItemMenu menu);
}
