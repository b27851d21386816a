/*
 * Declares the one callback a screen fires to have its current list loaded again.
 */
package app.task;

/**
 * Asked to load the current list again (after a failed load, or once a locked category has been
 * unlocked): MovieCallbacks reloads the selected category, LiveTvCallbacks the channel list.
 */
public interface ReloadListener {

    void onReload();
}
