/*
 * The callback order for a status request: onStart first, then onResult with three strings.
 */
package event;

/**
 * Receives the app-panel status request (app.task.DataTask mode 4): onStart() before it runs,
 * then the task status, the panel's "success" value and its "MSG" message.
 */
public interface ChannelUpdater {

    void onStart();

    void onResult(String status, String success, String message);
}
