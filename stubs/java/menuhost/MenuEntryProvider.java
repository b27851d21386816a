// Stand-in for androidx.core.view.MenuProvider as the appcompat Toolbar menu callback sees it.
package menuhost;

import android.view.Menu;

public interface MenuEntryProvider {
    void onPrepareMenu(Menu menu);
}
