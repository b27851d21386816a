/*
 * index is the row's position in the category list that was shown.
 */
package listener;

/**
 * Told which row of a category list was chosen.
 * Implemented by app.callback.LiveTvCallbacks.
 */
public interface PositionListener {

    void onItemSelected(int index);
}
