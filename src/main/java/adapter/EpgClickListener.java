/*
 * Single-method callback that carries the position of the row whose EPG button was clicked.
 */
package adapter;

/**
 * Told that the EPG button of a category row was clicked.
 * Implemented by app.callback.CategoryClickListener.
 */
public interface EpgClickListener {

    void onEpgClick(int position);
}
