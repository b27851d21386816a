// Stand-in for appcompat CascadingMenuPopup's delayed submenu-open runnable (not served).
package tasks;

import android.view.MenuItem;

import menu.CascadingMenuInfo;
import menu.MenuBuilder;

public class DeferredTask implements Runnable {
    public final Object owner;
    public final CascadingMenuInfo nextInfo;
    public final MenuItem item;
    public final MenuBuilder menu;
    public final int kind;

    public DeferredTask(Object owner, CascadingMenuInfo nextInfo, MenuItem item, MenuBuilder menu, int kind) {
        this.owner = owner;
        this.nextInfo = nextInfo;
        this.item = item;
        this.menu = menu;
        this.kind = kind;
    }

    /**
     * Unlike appcompat, which then performs the hovered item to open its submenu, this run never
     * opens one.
     */
    @Override
    public void run() {
        // The menu after the hovered one is closed, as the library does before opening a submenu.
        if (nextInfo != null && nextInfo.menu != null) {
            nextInfo.menu.close(false);
        }
    }
}
