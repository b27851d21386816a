// Stand-in for appcompat MenuItemHoverListener (not served).
package widgets;

import android.view.MenuItem;

import menu.MenuBuilder;

public interface MenuItemHoverListener {
    void onItemHoverEnter(MenuBuilder menu, MenuItem item);

    void onItemHoverExit(MenuBuilder menu, MenuItem item);
}
