// Stand-in for what appcompat ToolbarActionBar's MenuBuilderCallback (ActionDispatcher kind 4) reads (not served): the action bar with its decor toolbar, and the window callback.
package actionbar;

import android.view.Window;

public class ToolbarMenuCallback {
    public ToolbarActionBar actionBar;
    public Window.Callback windowCallback;
}
