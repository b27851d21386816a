// Stand-in for appcompat CascadingMenuPopup (not served): the fields its hover listener reads.
package menu;

import android.os.Handler;

import java.util.ArrayList;

public class CascadingMenuPopup {
    public Handler subMenuHoverHandler;
    public ArrayList showingMenus = new ArrayList();
}
