/*
 * Declares the one callback a paged list fires when it wants its next page loaded.
 */
package app.task;

/**
 * Asked for the next page of a paged list: a screen's callbacks load it (MovieCallbacks →
 * MovieActivity.loadMovies()).
 */
public interface LoadListener {

    void onLoad();
}
