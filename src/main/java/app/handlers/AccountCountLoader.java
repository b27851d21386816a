/*
 * Reads the live, movie and series totals off the UI thread and shows them in one of four themed
 * activities. The mode given to the constructor picks the activity class: 0 casts to
 * ChristmasUIActivity, 1 to HalloweenUIActivity, 2 to OneUIActivity and any other value to
 * VUIActivity. The activity passed in must match that class, or the cast throws
 * ClassCastException. doInBackground copies the three counts from the activity's dbHelper into
 * this task's fields. onPostExecute, which AsyncTask runs afterwards on the UI thread, formats
 * those fields with PlayerUtils.formatCount into the activity's three count views.
 */
package app.handlers;

import android.os.AsyncTask;

import evderex.player.activity.ui.ChristmasUIActivity;
import evderex.player.activity.ui.HalloweenUIActivity;
import evderex.player.activity.ui.OneUIActivity;
import evderex.player.activity.ui.VUIActivity;
import evderex.player.util.AppCompatActivity;
import evderex.player.util.PlayerUtils;

public final class AccountCountLoader extends AsyncTask {
    public final int mode;
    public final AppCompatActivity activity;
    /**
     * The three counts are the only state passed from doInBackground to onPostExecute. Each starts
     * at 0 and keeps that value unless its dbHelper read succeeds.
     */
    public int liveCount = 0;
    public int movieCount = 0;
    public int seriesCount = 0;

    public AccountCountLoader(AppCompatActivity appCompatActivity, int mode) {
        this.mode = mode;
        this.activity = appCompatActivity;
    }

    @Override // android.os.AsyncTask
    public final Object doInBackground(Object[] params) {
        int currentMode = this.mode;
        if (currentMode == 0) {
            ChristmasUIActivity christmasUIActivity = (ChristmasUIActivity) this.activity;
            String result;
            try {
                this.liveCount = christmasUIActivity.dbHelper.getLiveCount();
                this.movieCount = christmasUIActivity.dbHelper.getMovieCount();
                this.seriesCount = christmasUIActivity.dbHelper.getSeriesCount();
                result = "1";
            } catch (Exception e) {
                e.printStackTrace();
                result = "0";
            }
            return result;
        } else if (currentMode != 1) {
            if (currentMode != 2) {
                VUIActivity vuiActivity = (VUIActivity) this.activity;
                String result;
                try {
                    this.liveCount = vuiActivity.dbHelper.getLiveCount();
                    this.movieCount = vuiActivity.dbHelper.getMovieCount();
                    this.seriesCount = vuiActivity.dbHelper.getSeriesCount();
                    result = "1";
                } catch (Exception e) {
                    e.printStackTrace();
                    result = "0";
                }
                return result;
            }
            OneUIActivity oneUIActivity = (OneUIActivity) this.activity;
            String result;
            try {
                this.liveCount = oneUIActivity.dbHelper.getLiveCount();
                this.movieCount = oneUIActivity.dbHelper.getMovieCount();
                this.seriesCount = oneUIActivity.dbHelper.getSeriesCount();
                result = "1";
            } catch (Exception e) {
                e.printStackTrace();
                result = "0";
            }
            return result;
        } else {
            HalloweenUIActivity halloweenUIActivity = (HalloweenUIActivity) this.activity;
            String result;
            try {
                this.liveCount = halloweenUIActivity.dbHelper.getLiveCount();
                this.movieCount = halloweenUIActivity.dbHelper.getMovieCount();
                this.seriesCount = halloweenUIActivity.dbHelper.getSeriesCount();
                result = "1";
            } catch (Exception e) {
                e.printStackTrace();
                result = "0";
            }
            return result;
        }
    }

    @Override // android.os.AsyncTask
    public final void onPostExecute(Object result) {
        int currentMode = this.mode;
        if (currentMode == 0) {
            super.onPostExecute((String) result);
            ChristmasUIActivity christmasUIActivity = (ChristmasUIActivity) this.activity;
            if (!christmasUIActivity.isFinishing()) {
                christmasUIActivity.liveCountText.setText(PlayerUtils.formatCount(Integer.valueOf(this.liveCount)));
                christmasUIActivity.movieCountText.setText(PlayerUtils.formatCount(Integer.valueOf(this.movieCount)));
                christmasUIActivity.seriesCountText.setText(PlayerUtils.formatCount(Integer.valueOf(this.seriesCount)));
            }
        } else if (currentMode != 1) {
            if (currentMode != 2) {
                super.onPostExecute((String) result);
                VUIActivity vuiActivity = (VUIActivity) this.activity;
                if (!vuiActivity.isFinishing()) {
                    vuiActivity.liveCountText.setText(PlayerUtils.formatCount(Integer.valueOf(this.liveCount)));
                    vuiActivity.movieCountText.setText(PlayerUtils.formatCount(Integer.valueOf(this.movieCount)));
                    vuiActivity.seriesCountText.setText(PlayerUtils.formatCount(Integer.valueOf(this.seriesCount)));
                    return;
                }
                return;
            }
            super.onPostExecute((String) result);
            OneUIActivity oneUIActivity = (OneUIActivity) this.activity;
            if (!oneUIActivity.isFinishing()) {
                oneUIActivity.liveCountText.setText(PlayerUtils.formatCount(Integer.valueOf(this.liveCount)));
                oneUIActivity.movieCountText.setText(PlayerUtils.formatCount(Integer.valueOf(this.movieCount)));
                oneUIActivity.seriesCountText.setText(PlayerUtils.formatCount(Integer.valueOf(this.seriesCount)));
            }
        } else {
            super.onPostExecute((String) result);
            HalloweenUIActivity halloweenUIActivity = (HalloweenUIActivity) this.activity;
            if (!halloweenUIActivity.isFinishing()) {
                halloweenUIActivity.liveCountText.setText(PlayerUtils.formatCount(Integer.valueOf(this.liveCount)));
                halloweenUIActivity.movieCountText.setText(PlayerUtils.formatCount(Integer.valueOf(this.movieCount)));
                halloweenUIActivity.seriesCountText.setText(PlayerUtils.formatCount(Integer.valueOf(this.seriesCount)));
            }
        }
    }
}
