// Stand-in for appcompat Toolbar (not served): only the obfuscated fields its menu callback reads.
package androidx.appcompat.widget;

import menu.MenuCallback;
import menuhost.MenuProviderList;

public class Toolbar {
    /** The action menu view (mMenuView). */
    public ActionMenuView C;
    /** The menu host helper holding the registered menu providers (mMenuHostHelper). */
    public MenuProviderList l0;
    /** The menu builder callback chained on the toolbar (mMenuBuilderCallback). */
    public MenuCallback t0;
}
