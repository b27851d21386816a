/*
 * Immutable holder of one chooser entry; SelectionCallback opens a login screen by matching title
 * against string resources, so title must equal one of those texts.
 */
package model;

/** An entry of the login-method chooser: its title, icon and the flag the chooser gives it. */
public final class SelectItem {
    public final String title;
    public final int icon;
    /** Set on the entries the chooser always lists (user name, portal, local storage). */
    public final boolean flag;

    public SelectItem(String title, int icon, boolean flag) {
        this.title = title;
        this.icon = icon;
        this.flag = flag;
    }
}
