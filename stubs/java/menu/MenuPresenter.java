// Stand-in for appcompat MenuPresenter (not served): only its Callback.
package menu;

public interface MenuPresenter {
    /** Stand-in for appcompat MenuPresenter.Callback. */
    interface Callback {
        void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing);

        boolean onOpenSubMenu(MenuBuilder subMenu);
    }
}
