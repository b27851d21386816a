/*
 * Follows the same hook layout as the other themed homes. bindHome aliases the loading dialog and
 * binds three bars, longPress and updateCallback choose the handler for each section, and
 * onStartUp re-logs in and then shows the auto-updates. Each section index 0, 1, 2 (TV, movies,
 * series) owns a bar, a counter and a handler, reachable through refreshTv, refreshMovies and
 * refreshSeries. logout is delegated to GlossyActionHandler.
 */
package evderex.player.activity.ui;

import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;

import app.handlers.GlossyActionHandler;
import app.handlers.GlossyDateCallback;
import app.handlers.GlossyDateLongClickListener;
import app.handlers.GlossyProgressTask;
import app.handlers.RequestCallback;
import app.listeners.DateCheckListener;
import evderex.player.R;
import progress.SyncManager;

/**
 * Glossy-style home (see ThemedHomeActivity). Live and series updates go through RequestCallback,
 * movies through GlossyDateCallback, which also stores the start-up re-login.
 */
public class GlossyActivity extends ThemedHomeActivity {
    /** loadingDialog under the name the app.handlers callbacks use. */
    public SyncManager progressDialog;

    // The update bars of the three sections.
    public ProgressBar tvProgressBar;
    public ProgressBar movieProgressBar;
    public ProgressBar seriesProgressBar;
    public int tvProgress;
    public int movieProgress;
    public int seriesProgress;
    public final Handler tvHandler = new Handler();
    public final Handler movieHandler = new Handler();
    public final Handler seriesHandler = new Handler();

    @Override
    public int setContentViewID() {
        return R.layout.activity_glossy;
    }

    @Override
    protected void bindHome() {
        // Copies the reference, so progressDialog is only non-null if loadingDialog is set before
        // bindHome runs.
        progressDialog = loadingDialog;
        tvProgressBar = findViewById(R.id.tv_progress);
        movieProgressBar = findViewById(R.id.movie_progress);
        seriesProgressBar = findViewById(R.id.series_progress);
    }

    @Override
    protected View.OnLongClickListener longPress(int section) {
        return new GlossyDateLongClickListener(this, section);
    }

    @Override
    protected void onStartUp() {
        // Mode 0 stores the login.
        reLogin(new GlossyDateCallback(this, 0));
        showAutoUpdates();
    }

    @Override
    protected void showAutoUpdate(int section) {
        if (section == 0) {
            tvProgress = 0;
            // The live bar is given four view ids, the other sections one each; any section above
            // 1 goes to the series branch.
            runBar(tvProgressBar, tvHandler, new GlossyProgressTask(this, 0),
                    R.id.container, R.id.service_icon, R.id.container_service, R.id.badge);
        } else if (section == 1) {
            movieProgress = 0;
            runBar(movieProgressBar, movieHandler, new GlossyProgressTask(this, 1), R.id.container_movie);
        } else {
            seriesProgress = 0;
            runBar(seriesProgressBar, seriesHandler, new GlossyProgressTask(this, 2), R.id.container_series);
        }
    }

    @Override
    protected DateCheckListener updateCallback(int section) {
        // Live and series share RequestCallback, told apart by modes 1 and 0; movies use mode 1 of
        // GlossyDateCallback, whose mode 0 is the start-up re-login.
        return section == 0 ? new RequestCallback(this, 1)
                : section == 1 ? new GlossyDateCallback(this, 1) : new RequestCallback(this, 0);
    }

    /**
     * Each refresh method is a fixed index into updateSection, so the order must match
     * updateCallback and showAutoUpdate.
     */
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
        new GlossyActionHandler(this, 0).logout();
    }

    @Override
    protected void onDestroy() {
        // Pending progress posts on all three handlers are removed, so none run after the activity
        // is gone.
        tvHandler.removeCallbacksAndMessages(null);
        movieHandler.removeCallbacksAndMessages(null);
        seriesHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
