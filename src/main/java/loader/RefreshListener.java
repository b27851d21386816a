/*
 * onRetry takes no argument; the implementer retries whatever it currently has selected.
 */
package loader;

/**
 * Asked to retry the current selection (after an unlock or a failed load).
 * Implemented by app.callback.LiveTvCallbacks.
 */
public interface RefreshListener {

    void onRetry();
}
