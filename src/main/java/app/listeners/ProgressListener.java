/*
 * Defines the callback for a panel login task, which DashboardCallback implements for the start-up
 * re-login. Every value of the panel's answer arrives as its own parameter, so adding or
 * reordering a value means changing this signature, the task that calls it and every implementer
 * together.
 */
package app.listeners;

/**
 * Receives a panel login (app.task.PlaylistLoadTask): showLoading() when it starts, then the
 * login result, which carries the panel's user_info and server_info values.
 */
public interface ProgressListener {

    /**
     * Called before the login is sent. An implementer may show progress here, or do nothing, as
     * DashboardCallback does for every kind but 1.
     */
    void showLoading();

    /**
     * status is "1" for an accepted login, "2" for an account the panel knows but does not serve
     * (expired, banned, disabled: the message is its status), "3" for a refused login (the message
     * is the panel's or the refusal text), "0" when the panel could not be reached or read.
     * serverUrl is the server address the login was sent to (ending in "/"); the other values are
     * the panel's, "" (or 0 / false) where the panel gave none.
     */
    void onLoginResult(String status, String userName, String password, String message, int auth,
            String accountStatus, String expDate, String isTrial, String activeConnections, String createdAt,
            String maxConnections, String outputFormats, boolean secure, String serverUrl, int port,
            String httpsPort, String protocol, String rtmpPort, String timezone, String timestampNow,
            int serverTime, String timeNow, String panel);
}
