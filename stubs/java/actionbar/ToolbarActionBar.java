// Stand-in for appcompat ToolbarActionBar (not served): only its decor toolbar.
package actionbar;

public class ToolbarActionBar {
    public DecorToolbar decorToolbar;
}
