/*
 * Long-press handler for VUIActivity's date labels: mode 0 is "date_tv", 1 is "date_movies" and
 * any other value is "date_series". Only when that key holds a date does it open
 * ActivityHelper.showDialog with a VUIMenuActions of mode 7, 4 or 5. VUIMenuActions turns these
 * into updateLive, updateMovies and updateSeries respectively.
 */
package app.handlers;

import android.view.View;

import helper.ActivityHelper;
import evderex.player.activity.ui.VUIActivity;

public final class VUIDateLongClickListener implements View.OnLongClickListener {
    public final int mode;
    public final VUIActivity activity;

    public VUIDateLongClickListener(VUIActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        int currentMode = this.mode;
        if (currentMode == 0) {
            VUIActivity vuiActivity = this.activity;
            if (!vuiActivity.accountStore.getString("date_tv").isEmpty()) {
                ActivityHelper.showDialog(vuiActivity, "date_tv", new VUIMenuActions(vuiActivity, 7));
            }
        } else if (currentMode != 1) {
            VUIActivity vuiActivity = this.activity;
            if (!vuiActivity.accountStore.getString("date_series").isEmpty()) {
                ActivityHelper.showDialog(vuiActivity, "date_series", new VUIMenuActions(vuiActivity, 5));
            }
        } else {
            VUIActivity vuiActivity = this.activity;
            if (!vuiActivity.accountStore.getString("date_movies").isEmpty()) {
                ActivityHelper.showDialog(vuiActivity, "date_movies", new VUIMenuActions(vuiActivity, 4));
            }
        }
        // false leaves the long click unconsumed on every path, whether or not a dialog opened.
        return false;
    }
}
