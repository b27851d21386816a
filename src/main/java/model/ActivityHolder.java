/*
 * An immutable pair passed around as one value: the login type and the server URL, both set once
 * in the constructor.
 */
package model;

/** The login a device sign-in is made for: its type ("xui" or a stream login) and server URL. */
public final class ActivityHolder {
    public final String type;
    public final String server;

    public ActivityHolder(String type, String server) {
        this.type = type;
        this.server = server;
    }
}
