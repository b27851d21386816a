// Stand-in for appcompat ToolbarActionBar's MenuBuilder callback (not served): the fields the merged callback reads.
package actionbar;

import android.view.Window;

public class ToolbarMenuCallback {
    public ToolbarActionBar actionBar;
    public Window.Callback windowCallback;
}
