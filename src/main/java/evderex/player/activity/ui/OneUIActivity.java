/*
 * OneUI home on ThemedHomeActivity. Every section update, manual or start-up, goes through a
 * SectionUpdate that shows the section's overlay and empties its bar; OneUiProgressTicker is then
 * posted on that section's own handler to run the bar. A manual update shows the overlay when the
 * panel load starts and posts the ticker only on success, while a start-up auto-update does both
 * at once. Counts come from AccountCountLoader, and onDestroy clears the three handlers so no
 * ticker runs after the screen is gone.
 */
package evderex.player.activity.ui;

import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import app.handlers.AccountCountLoader;
import app.handlers.OneUiLongClickListener;
import app.handlers.OneUiNavigationAction;
import app.handlers.OneUiProgressTicker;
import app.listeners.DateCheckListener;
import evderex.player.R;
import toast.ToastUtils;

/**
 * OneUI-style home (see ThemedHomeActivity). An update shows the section's overlay and bar; once
 * the panel load succeeds OneUiProgressTicker runs the bar to the end and stamps the load date.
 */
public class OneUIActivity extends ThemedHomeActivity {
    /** Read (and otherwise unused) by the app.handlers callbacks before they act. */
    public static int uiState;

    public ProgressBar tvProgressBar;
    public ProgressBar moviesProgressBar;
    public ProgressBar seriesProgressBar;
    /**
     * Per-section counters, each zeroed by showSection together with its bar.
     */
    public int tvProgress;
    public int moviesProgress;
    public int seriesProgress;
    public final Handler tvHandler = new Handler();
    public final Handler moviesHandler = new Handler();
    public final Handler seriesHandler = new Handler();

    @Override
    public int setContentViewID() {
        return R.layout.activity_one_ui;
    }

    @Override
    protected void bindHome() {
        tvProgressBar = findViewById(R.id.tv_progress);
        moviesProgressBar = findViewById(R.id.movie_progress);
        seriesProgressBar = findViewById(R.id.series_progress);
    }

    @Override
    protected View.OnLongClickListener longPress(int section) {
        return new OneUiLongClickListener(this, section);
    }

    @Override
    protected void onStartUp() {
        // There is no re-login at start-up; only the sections flagged by the start-up auto-update
        // are shown.
        showAutoUpdates();
    }

    @Override
    protected void showAutoUpdate(int section) {
        // The overlay and the emptied bar must be visible before the ticker starts running the
        // bar.
        new SectionUpdate(this, section).showSection();
        handler(section).post(new OneUiProgressTicker(this, section));
    }

    /** The counts are read off the main thread. */
    @Override
    protected void showCounts() {
        new AccountCountLoader(this, 2).execute();
    }

    /** The section's ticker handler. */
    private Handler handler(int section) {
        // Any section other than 0 or 1 maps to the series handler.
        return section == 0 ? tvHandler : section == 1 ? moviesHandler : seriesHandler;
    }

    @Override
    protected DateCheckListener updateCallback(int section) {
        return new SectionUpdate(this, section);
    }

    public void refreshTv() {
        updateSection(0);
    }

    public void refreshMovies() {
        updateSection(1);
    }

    public void refreshSeries() {
        updateSection(2);
    }

    @Override
    public void logout() {
        new OneUiNavigationAction(this, 0).logout();
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending ticker on each handler.
        tvHandler.removeCallbacksAndMessages(null);
        moviesHandler.removeCallbacksAndMessages(null);
        seriesHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * One section's update (0 live, 1 movies, 2 series): the overlay and the bar show while the
     * panel load runs; success hands the bar to OneUiProgressTicker, which fills it, hides the
     * overlay and stamps the date; a failure clears the date and hides the bar.
     */
    private static final class SectionUpdate implements DateCheckListener {
        private final OneUIActivity activity;
        private final int section;

        SectionUpdate(OneUIActivity activity, int section) {
            this.activity = activity;
            this.section = section;
        }

        @Override
        public void showLoading() {
            activity.loadingDialog.show();
            // The dialog shows first, then the section's overlay and emptied bar, so the load is
            // visible both ways.
            showSection();
        }

        /** Shows the section's overlay and its bar, emptied. */
        void showSection() {
            // Live has four overlay views, while movies and series have one each.
            if (section == 0) {
                activity.showViews(R.id.update_live_icon, R.id.update_live_frame, R.id.update_live_dim, R.id.update_progress_live);
                activity.tvProgressBar.setVisibility(View.VISIBLE);
                activity.tvProgress = 0;
                activity.tvProgressBar.setProgress(0);
            } else if (section == 1) {
                activity.showViews(R.id.update_movies);
                activity.moviesProgressBar.setVisibility(View.VISIBLE);
                activity.moviesProgress = 0;
                activity.moviesProgressBar.setProgress(0);
            } else {
                activity.showViews(R.id.update_series);
                activity.seriesProgressBar.setVisibility(View.VISIBLE);
                activity.seriesProgress = 0;
                activity.seriesProgressBar.setProgress(0);
            }
        }

        @Override
        public void handleResult(String status, String message) {
            // The dialog is dismissed before the finishing check, so it never outlives the result.
            activity.loadingDialog.dismiss();
            if (activity.isFinishing()) {
                return;
            }
            String key = KEYS[section];
            if (status.equals("1")) {
                // On success the bar is left visible, and the ticker takes over filling it and
                // stamping the date. This path therefore returns without touching the date itself.
                activity.handler(section).post(new OneUiProgressTicker(activity, section));
                Toast.makeText(activity, activity.getString(R.string.data_updated), Toast.LENGTH_SHORT).show();
                return;
            }
            activity.accountStore.clearCachedDate(key);
            // After clearing, empty is whatever the stored date now reads. failed is true, so the
            // label is updated but onDateChanged never recounts.
            activity.updateDateStatus(activity.accountStore.getCachedDate(key).isEmpty(), key, true);
            (section == 0 ? activity.tvProgressBar : section == 1 ? activity.moviesProgressBar : activity.seriesProgressBar).setVisibility(View.GONE);
            // "3" carries a server message that is shown as is; other failures get the generic
            // text.
            if (status.equals("3")) {
                ToastUtils.show(activity, message, Toast.LENGTH_SHORT);
            } else {
                Toast.makeText(activity, activity.getString(R.string.data_update_failed), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
