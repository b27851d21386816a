// Stand-in for appcompat CascadingMenuPopup.CascadingMenuInfo (not served).
package menu;

public class CascadingMenuInfo {
    public MenuBuilder menu;
}
