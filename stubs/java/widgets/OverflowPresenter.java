// Stand-in for appcompat ActionMenuPresenter (not served): the members its popup callback uses.
package widgets;

import menu.ItemMenu;
import menu.PresenterCallback;

public abstract class OverflowPresenter {
    public PresenterCallback callback;
    public ItemMenu menu;

    public abstract boolean isOverflowShowing();
}
