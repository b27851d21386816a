package app.adapter;

/**
 * Told which item of a content grid was clicked.
 * Implemented by app.callback.MovieCallbacks.
 */
public interface ItemClickListener {

    void onItemClick(int position);
}
