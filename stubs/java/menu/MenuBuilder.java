// Stand-in for appcompat MenuBuilder (not served): the members the merged menu callbacks call.
package menu;

import android.view.Menu;
import android.view.MenuItem;

public abstract class MenuBuilder implements Menu {
    public abstract MenuBuilder getRootMenu();

    public abstract void close(boolean closeAllMenus);

    /** Stand-in for appcompat MenuBuilder.Callback. */
    public interface Callback {
        boolean onMenuItemSelected(MenuBuilder menu, MenuItem item);

        void onMenuModeChange(MenuBuilder menu);
    }
}
