/*
 * Long-press handler for the update buttons of the one-screen UI: mode 0 is live TV, 1 is movies
 * and any other value is series. With a stored check date, it opens a dialog whose action is a
 * OneUiNavigationAction; live TV gets the reset dialog and the others the plain one.
 */
package app.handlers;

import android.view.View;

import helper.ActivityHelper;
import evderex.player.activity.ui.OneUIActivity;

public final class OneUiLongClickListener implements View.OnLongClickListener {
    public final OneUIActivity activity;
    public final int mode;

    @Override
    public final boolean onLongClick(View view) {
        OneUIActivity oneUIActivity = this.activity;
        switch (mode) {
            case 0: {
                // No dialog opens without a saved date. Action modes 2, 1 and 7 lead to refreshTv,
                // refreshMovies and, through the default branch, refreshSeries.
                if (!oneUIActivity.accountStore.getDate("date_tv").isEmpty()) {
                    ActivityHelper.showResetDialog(oneUIActivity, "date_tv", new OneUiNavigationAction(oneUIActivity, 2));
                }
                return false;
            }
            case 1: {
                if (!oneUIActivity.accountStore.getDate("date_movies").isEmpty()) {
                    ActivityHelper.showDialog(oneUIActivity, "date_movies", new OneUiNavigationAction(oneUIActivity, 1));
                }
                return false;
            }
            default: {
                if (!oneUIActivity.accountStore.getDate("date_series").isEmpty()) {
                    ActivityHelper.showDialog(oneUIActivity, "date_series", new OneUiNavigationAction(oneUIActivity, 7));
                }
                return false;
            }
        }
    }

    public OneUiLongClickListener(OneUIActivity oneUIActivity, int mode) {
        this.mode = mode;
        this.activity = oneUIActivity;
    }
}
