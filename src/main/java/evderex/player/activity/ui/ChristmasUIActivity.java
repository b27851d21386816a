/*
 * Plugs Christmas-specific listeners into the ThemedHomeActivity hooks. bindHome binds four bars
 * and aliases the database, longPress and updateCallback choose the handler for each section,
 * onStartUp re-logs in and then shows the auto-updates, and showCounts loads the counts
 * asynchronously. Each bar has its own progress counter and handler, and all four handlers are
 * cleared on destroy. updateLive, updateMovies and updateSeries give the callbacks fixed entry
 * points to sections 0, 1 and 2.
 */
package evderex.player.activity.ui;

import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;

import app.handlers.AccountCountLoader;
import app.handlers.ChristmasDateCallback;
import app.handlers.ChristmasDateLongClickListener;
import app.handlers.ChristmasDateProgressTimer;
import app.handlers.ChristmasMenuActions;
import app.handlers.ChristmasMovieDateCallback;
import app.listeners.DateCheckListener;
import database.LocalDatabase;
import evderex.player.R;

/**
 * Christmas-style home (see ThemedHomeActivity). Live and series updates go through
 * ChristmasDateCallback, movies through ChristmasMovieDateCallback, which also stores the start-up
 * re-login.
 */
public class ChristmasUIActivity extends ThemedHomeActivity {
    /** Read (and otherwise unused) by the app.handlers callbacks before they act. */
    public static int initFlag;
    /** database under the name the app.handlers callbacks use. */
    public LocalDatabase dataHelper;

    // The two-phase update bars (tvProgressBar for live, the others shared with the splash fill).
    public ProgressBar tvProgressBar;
    public ProgressBar movieProgressBar;
    public ProgressBar seriesProgressBar;
    // The live splash bar, filled when the start-up auto-update changed the live list.
    public ProgressBar liveProgressBar;
    public int tvProgress;
    public int movieProgress;
    public int seriesProgress;
    public int liveProgress;
    public final Handler tvHandler = new Handler();
    public final Handler movieHandler = new Handler();
    public final Handler seriesHandler = new Handler();
    public final Handler liveHandler = new Handler();

    @Override
    public int setContentViewID() {
        return R.layout.activity_christmas_ui;
    }

    @Override
    protected void bindHome() {
        // Copies the reference, so dataHelper is only non-null if database is set before bindHome
        // runs.
        dataHelper = database;
        tvProgressBar = findViewById(R.id.tv_progress);
        movieProgressBar = findViewById(R.id.movie_progress);
        seriesProgressBar = findViewById(R.id.series_progress);
        liveProgressBar = findViewById(R.id.live_progress);
    }

    @Override
    protected View.OnLongClickListener longPress(int section) {
        // Each section gets its own listener instance, carrying the section index it was built
        // with.
        return new ChristmasDateLongClickListener(this, section);
    }

    @Override
    protected void onStartUp() {
        // Mode 0 stores the login.
        reLogin(new ChristmasMovieDateCallback(this, 0));
        // The re-login is started before the auto-update display, within the same start-up call.
        showAutoUpdates();
    }

    /** The auto-updated section's splash bar fills to the end. */
    @Override
    protected void showAutoUpdate(int section) {
        // Each branch zeroes its section's counter before runBar starts that section's timer; any
        // section other than 0 and 1 takes the series bar.
        if (section == 0) {
            liveProgress = 0;
            runBar(liveProgressBar, liveHandler, new ChristmasDateProgressTimer(this, 0), R.id.lyt_one_splash);
        } else if (section == 1) {
            movieProgress = 0;
            runBar(movieProgressBar, movieHandler, new ChristmasDateProgressTimer(this, 1), R.id.lyt_one_splash_botm);
        } else {
            seriesProgress = 0;
            runBar(seriesProgressBar, seriesHandler, new ChristmasDateProgressTimer(this, 2), R.id.lyt_one_progress);
        }
    }

    /** The counts are read off the main thread. */
    @Override
    protected void showCounts() {
        new AccountCountLoader(this, 0).execute();
    }

    @Override
    protected DateCheckListener updateCallback(int section) {
        // Live and series share ChristmasDateCallback, told apart by modes 1 and 0; movies use
        // mode 1 of the movie callback, whose mode 0 is the start-up re-login.
        return section == 0 ? new ChristmasDateCallback(this, 1)
                : section == 1 ? new ChristmasMovieDateCallback(this, 1) : new ChristmasDateCallback(this, 0);
    }

    /**
     * The index passed to updateSection must match the section order used by updateCallback and
     * showAutoUpdate.
     */
    public void updateLive() {
        updateSection(0);
    }

    public void updateMovies() {
        updateSection(1);
    }

    public void updateSeries() {
        updateSection(2);
    }

    @Override
    public void logout() {
        // Logout is carried out by ChristmasMenuActions in mode 0, not in this class.
        new ChristmasMenuActions(this, 0).logout();
    }

    @Override
    protected void onDestroy() {
        // All four handlers are emptied before destruction, so pending progress steps do not run
        // against the finished activity.
        tvHandler.removeCallbacksAndMessages(null);
        movieHandler.removeCallbacksAndMessages(null);
        seriesHandler.removeCallbacksAndMessages(null);
        liveHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
