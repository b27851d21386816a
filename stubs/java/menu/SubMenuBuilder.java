// Stand-in for appcompat SubMenuBuilder (not served).
package menu;

public abstract class SubMenuBuilder extends MenuBuilder {
    public MenuBuilder parentMenu;
}
