/*
 * Immutable holder of one saved login: every field is final, so changing an account means building
 * a new instance that carries the same id. The type text tells which kind of login the account
 * uses.
 */
package model;

/**
 * A saved login of the saved-users list: display name, user name, password, server (or playlist)
 * URL and login type ("one_ui", "stream", "playlist"...). {@code id} is the row id, "" before the
 * account is stored.
 */
public final class UserAccount {
    public final String id;
    public final String name;
    public final String username;
    public final String password;
    public final String url;
    public final String type;

    public UserAccount(String id, String name, String username, String password, String url, String type) {
        this.id = id;
        this.name = name;
        this.username = username;
        this.password = password;
        this.url = url;
        this.type = type;
    }
}
