/*
 * Single-method callback carrying the chosen dialog row's position.
 */
package app.dialog;

/**
 * Told which row of a category dialog was chosen.
 * Implemented by app.callback.MovieCallbacks.
 */
public interface DialogSelectListener {

    void onPositionSelected(int position);
}
