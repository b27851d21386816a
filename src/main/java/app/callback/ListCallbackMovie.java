/*
 * Two-step listener: onStart first, then a single onResult with a status string and an untyped
 * result list.
 */
package app.callback;

import java.util.ArrayList;

/**
 * Receives a search (app.task.DataTask mode 0): onStart() before it runs, then the status
 * ("1" success) and the results.
 */
public interface ListCallbackMovie {

    void onStart();

    void onResult(String status, ArrayList results);
}
