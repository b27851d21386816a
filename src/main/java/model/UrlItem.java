/*
 * Immutable name and URL pair; AppState.blacklist holds these for the servers refused at sign-in.
 */
package model;

/** A server (DNS) entry of the sign-in list, or a blacklisted server: its name and URL. */
public final class UrlItem {
    public final String name;
    public final String url;

    public UrlItem(String name, String url) {
        this.name = name;
        this.url = url;
    }
}
