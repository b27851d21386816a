/*
 * Defines the callback for the catalogue loads and the activation check. Both tasks call
 * showLoading from onPreExecute and handleResult once from onPostExecute, so both calls run on the
 * UI thread.
 */
package app.listeners;

/**
 * Receives a catalogue load (app.task.AccountFetchTask) or the activation check
 * (app.task.ActivationCheckTask): showLoading() when it starts, then handleResult.
 */
public interface DateCheckListener {

    void showLoading();

    /**
     * status is "1" when the job succeeded, "3" when the server refused it (message is the
     * server's text, to be shown as it is), "0" for any other failure (message may be empty).
     */
    void handleResult(String status, String message);
}
