// Stand-in for androidx.core MenuHostHelper internals (its provider list, mMenuProviders, is private in the real class).
package menuhost;

import androidx.core.view.MenuProvider;

import java.util.concurrent.CopyOnWriteArrayList;

public class MenuHostHelper {
    public final CopyOnWriteArrayList<MenuProvider> menuProviders = new CopyOnWriteArrayList<>();
}
