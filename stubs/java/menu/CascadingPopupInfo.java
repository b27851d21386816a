// Stand-in for appcompat CascadingMenuPopup.CascadingMenuInfo (not served).
package menu;

public class CascadingPopupInfo {
    public ItemMenu menu;
}
