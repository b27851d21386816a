/*
 * A one-method callback that carries out logout once the user confirms it.
 */
package callbacks;

/**
 * Logout / switch user, run when the user confirms it: clears the signed-in user's catalogue and
 * login and opens the saved-users list.
 */
public interface TaskCallback {

    void logout();
}
