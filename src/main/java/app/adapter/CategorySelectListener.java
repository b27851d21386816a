/*
 * Single-method callback carrying the chosen category row's position.
 */
package app.adapter;

/**
 * Told which category row of a list was chosen.
 * Implemented by app.callback.MovieCallbacks.
 */
public interface CategorySelectListener {

    void onPositionSelected(int position);
}
