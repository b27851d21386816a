/*
 * Routes list, dialog and loader callbacks back to MovieActivity. A reload reloads the current
 * category, a load fetches movies, an item click opens the details screen, and a position pick
 * either moves the category highlight (index 0) or, for any other index, loads that category when
 * it differs from the current one.
 */
package app.callback;

import android.content.Intent;

import app.adapter.CategorySelectListener;
import app.adapter.ItemClickListener;
import app.dialog.DialogSelectListener;
import model.MovieItem;
import app.task.LoadListener;
import app.task.ReloadListener;
import evderex.player.activity.DetailsMovieActivity;
import evderex.player.activity.MovieActivity;

public final class MovieCallbacks implements CategorySelectListener, DialogSelectListener, ItemClickListener, LoadListener, ReloadListener {

    public final int index;
    public final MovieActivity activity;

    public MovieCallbacks(MovieActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public void onReload() {
        activity.loadCategory(activity.selectedCategory);
    }

    @Override
    public void onLoad() {
        activity.loadMovies();
    }

    @Override
    public void onPositionSelected(int position) {
        switch (index) {
            case 0:
                // Index 0 only moves the adapter's highlight; nothing is loaded on this path.
                activity.categoryAdapter.setSelected(position);
                break;

            default:
                MovieActivity movieActivity = activity;
                // only reload when another category was picked
                if (movieActivity.selectedPosition != position) {
                    movieActivity.loadCategory(position);
                    return;
                }
                break;
        }
    }

    @Override
    public void onItemClick(int position) {
        // position indexes movies, so it must match the list as last loaded.
        MovieActivity movieActivity = activity;
        Intent intent = new Intent(movieActivity, DetailsMovieActivity.class);
        // Each extra reads the same list entry again; position must be inside movies, or get
        // throws.
        intent.putExtra("stream_id", ((MovieItem) movieActivity.movies.get(position)).streamId);
        intent.putExtra("stream_name", ((MovieItem) movieActivity.movies.get(position)).name);
        intent.putExtra("stream_icon", ((MovieItem) movieActivity.movies.get(position)).icon);
        intent.putExtra("stream_rating", ((MovieItem) movieActivity.movies.get(position)).rating);
        movieActivity.startActivity(intent);
    }
}
