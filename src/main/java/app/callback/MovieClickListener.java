/*
 * Handles the movie screen's buttons by index: 0 closes the activity, 1 opens a list dialog, and
 * any other value opens search.
 */
package app.callback;

import android.content.Intent;
import android.view.View;

import app.welmetro.store.ListDialogTask;
import evderex.player.activity.MovieActivity;
import evderex.player.activity.SearchActivity;

public final class MovieClickListener implements View.OnClickListener {

    public final int index;
    public final MovieActivity activity;

    public MovieClickListener(MovieActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (index) {
            case 0:
                activity.finish();
                break;

            case 1:
                // The dialog gets callbacks with index 3, so a selection there takes the
                // category-switching branch of onPositionSelected rather than only moving the
                // highlight.
                new ListDialogTask(activity, 2, new MovieCallbacks(activity, 3));
                break;

            default:
                // opens the search screen for movies
                Intent intent = new Intent(activity, SearchActivity.class);
                intent.putExtra("page", "Movie");
                activity.startActivity(intent);
                break;
        }
    }
}
