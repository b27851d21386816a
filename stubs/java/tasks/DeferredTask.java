// Stand-in for appcompat CascadingMenuPopup's delayed submenu-open runnable (not served).
package tasks;

import menu.CascadingPopupInfo;
import menu.ItemMenu;
import menu.ItemMenuEntry;

public class DeferredTask implements Runnable {
    public final Object owner;
    public final CascadingPopupInfo nextInfo;
    public final ItemMenuEntry item;
    public final ItemMenu menu;
    public final int kind;

    public DeferredTask(Object owner, CascadingPopupInfo nextInfo, ItemMenuEntry item, ItemMenu menu, int kind) {
        this.owner = owner;
        this.nextInfo = nextInfo;
        this.item = item;
        this.menu = menu;
        this.kind = kind;
    }

    @Override
    public void run() {
        // The menu after the hovered one is closed, as the library does before opening a submenu.
        if (nextInfo != null && nextInfo.menu != null) {
            nextInfo.menu.close(false);
        }
    }
}
