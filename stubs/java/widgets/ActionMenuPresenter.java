// Stand-in for appcompat ActionMenuPresenter (not served): the members its popup callback and Toolbar's menu callback use.
package widgets;

import menu.MenuBuilder;
import menu.MenuPresenter;

public abstract class ActionMenuPresenter {
    public MenuPresenter.Callback callback;
    public MenuBuilder menu;

    public abstract boolean isOverflowMenuShowing();
}
