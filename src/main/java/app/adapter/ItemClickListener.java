package app.adapter;

/**
 * Told which item of a content grid was clicked: listener.ItemClickListener under the name
 * app.callback.MovieCallbacks implements.
 */
public interface ItemClickListener extends listener.ItemClickListener {
}
