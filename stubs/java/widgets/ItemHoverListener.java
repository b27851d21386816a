// Stand-in for appcompat MenuItemHoverListener (not served).
package widgets;

import menu.ItemMenu;
import menu.ItemMenuEntry;

public interface ItemHoverListener {
    void onItemHoverEnter(ItemMenu menu, ItemMenuEntry item);

    void onItemHoverExit(ItemMenu menu, ItemMenuEntry item);
}
