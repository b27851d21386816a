/*
 * On a long press, opens a dialog for one section of a GlossyActivity, but only when the account
 * store holds entries for that section's key. The dialog receives a GlossyActionHandler whose mode
 * refreshes that section.
 */
package app.handlers;

import android.view.View;

import helper.ActivityHelper;
import evderex.player.activity.ui.GlossyActivity;

public final class GlossyDateLongClickListener implements View.OnLongClickListener {
    public final GlossyActivity activity;
    public final int mode;

    public GlossyDateLongClickListener(GlossyActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }


    @Override
    public boolean onLongClick(View v) {
        // Mode 0 is TV, 1 is movies and any other value is series; handler modes 4, 5 and 7 map to
        // refreshTv, refreshMovies and refreshSeries.
        switch (mode) {
            case 0:

                if (!activity.accountStore.getEntries("date_tv").isEmpty())
                ActivityHelper.showDialog(activity, "date_tv"
                    ,  new GlossyActionHandler(activity, 4)
                );
                break;
            case 1:
                if (!activity.accountStore.getEntries("date_movies").isEmpty())
                ActivityHelper.showDialog(activity, "date_movies"
                    , new GlossyActionHandler(activity, 5));
                break;
            default:
                    if (!activity.accountStore.getEntries("date_series").isEmpty())
                    ActivityHelper.showDialog(activity, "date_series"
                        , new GlossyActionHandler(activity, 7)
                );
                break;
        }
        // Returning false leaves the long press unconsumed, even when a dialog was shown.
        return false;
    }


}
