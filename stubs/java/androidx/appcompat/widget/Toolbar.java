// Stand-in for appcompat Toolbar (not served): only the fields its menu callback reads.
package androidx.appcompat.widget;

import menu.MenuBuilder;
import menuhost.MenuHostHelper;

public class Toolbar {
    /** The action menu view (mMenuView). */
    public ActionMenuView menuView;
    /** The menu host helper holding the registered menu providers (mMenuHostHelper). */
    public MenuHostHelper menuHostHelper;
    /** The menu builder callback chained on the toolbar (mMenuBuilderCallback). */
    public MenuBuilder.Callback menuBuilderCallback;
}
