// Stand-in for appcompat MenuBuilder (not served): the members the merged menu callbacks call.
package menu;

import android.view.Menu;

public abstract class ItemMenu implements Menu {
    public abstract ItemMenu rootMenu();

    public abstract void close(boolean closeAllMenus);
}
