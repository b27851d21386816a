// Stand-in for androidx.core MenuHostHelper internals (its provider list is private in the real class).
package menuhost;

import java.util.concurrent.CopyOnWriteArrayList;

public class MenuProviderList {
    public final CopyOnWriteArrayList<MenuEntryProvider> providers = new CopyOnWriteArrayList<>();
}
