/*
 * Long-press handler for the update buttons of the movie screen: mode 0 is live TV, 1 is movies
 * and any other value is series. When a check date is stored for that section, it opens a
 * confirmation dialog whose action refreshes the section through MovieNavigationAction.
 */
package app.handlers;

import android.view.View;

import helper.ActivityHelper;
import evderex.player.activity.ui.MovieUIActivity;

public final class MovieLongClickListener implements View.OnLongClickListener {
    public final MovieUIActivity activity;
    public final int mode;

    @Override
    public final boolean onLongClick(View view) {
        MovieUIActivity movieUIActivity = this.activity;
        switch (mode) {
            case 0: {
                // An empty date means no check has been saved, so no dialog opens. Live TV gets
                // the reset dialog and the other sections the plain one; action modes 3, 4 and 2
                // lead to refreshTv, refreshMovies and refreshSeries.
                if (!movieUIActivity.accountStore.getDate("date_tv").isEmpty()) {
                    ActivityHelper.showResetDialog(movieUIActivity, "date_tv", new MovieNavigationAction(movieUIActivity, 3));
                }
                // False leaves the long press unconsumed, so the view's other handling still runs.
                return false;
            }
            case 1: {
                if (!movieUIActivity.accountStore.getDate("date_movies").isEmpty()) {
                    ActivityHelper.showDialog(movieUIActivity, "date_movies", new MovieNavigationAction(movieUIActivity, 4));
                }
                return false;
            }
            default: {
                if (!movieUIActivity.accountStore.getDate("date_series").isEmpty()) {
                    ActivityHelper.showDialog(movieUIActivity, "date_series", new MovieNavigationAction(movieUIActivity, 2));
                }
                return false;
            }
        }
    }

    public MovieLongClickListener(MovieUIActivity movieUIActivity, int mode) {
        this.mode = mode;
        this.activity = movieUIActivity;
    }
}
