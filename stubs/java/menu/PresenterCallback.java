// Stand-in for appcompat MenuPresenter.Callback (not served).
package menu;

public interface PresenterCallback {
    void onCloseMenu(ItemMenu menu, boolean allMenusAreClosing);

    boolean onOpenSubMenu(ItemMenu subMenu);
}
