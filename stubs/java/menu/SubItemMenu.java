// Stand-in for appcompat SubMenuBuilder (not served).
package menu;

public abstract class SubItemMenu extends ItemMenu {
    public ItemMenu parentMenu;
}
