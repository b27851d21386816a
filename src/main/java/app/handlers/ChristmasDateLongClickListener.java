/*
 * Long-press handler for ChristmasUIActivity's date labels: mode 0 is the live key "date_tv", 1 is
 * "date_movies" and any other value is "date_series". When that key holds a non-empty date, it
 * opens ActivityHelper.showDialog with a ChristmasMenuActions whose mode leads to the matching
 * refresh: 1 to updateLive, 7 to updateMovies and 2 to updateSeries. With no stored date nothing
 * opens.
 */
package app.handlers;

import android.view.View;

import helper.ActivityHelper;
import evderex.player.activity.ui.ChristmasUIActivity;

public final class ChristmasDateLongClickListener implements View.OnLongClickListener {
    public final int mode;
    public final ChristmasUIActivity activity;

    public ChristmasDateLongClickListener(ChristmasUIActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        int currentMode = this.mode;
        if (currentMode == 0) {
            ChristmasUIActivity christmasUIActivity = this.activity;
            if (!christmasUIActivity.accountStore.getString("date_tv").isEmpty()) {
                ActivityHelper.showDialog(christmasUIActivity, "date_tv", new ChristmasMenuActions(christmasUIActivity, 1));
            }
        } else if (currentMode != 1) {
            ChristmasUIActivity christmasUIActivity = this.activity;
            if (!christmasUIActivity.accountStore.getString("date_series").isEmpty()) {
                ActivityHelper.showDialog(christmasUIActivity, "date_series", new ChristmasMenuActions(christmasUIActivity, 2));
            }
        } else {
            ChristmasUIActivity christmasUIActivity = this.activity;
            if (!christmasUIActivity.accountStore.getString("date_movies").isEmpty()) {
                ActivityHelper.showDialog(christmasUIActivity, "date_movies", new ChristmasMenuActions(christmasUIActivity, 7));
            }
        }
        // The long click is always reported as not consumed.
        return false;
    }
}
