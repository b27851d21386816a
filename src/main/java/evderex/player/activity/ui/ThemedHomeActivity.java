/*
 * Base of the themed homes. onCreate opens the account, catalogue and database stores, binds the
 * count and date labels, lets the subclass run bindHome, wires the five tiles, then runs onStartUp
 * before the first refreshContent. Sections 0 to 2 index the parallel arrays KEYS, TILES, MODES
 * and SCREENS, so a tile click, a long press and an update all resolve the same section number. An
 * update runs AccountFetchTask with the subclass's updateCallback, which later reports through
 * updateDateStatus or refreshContent. The cached load date for each key decides whether a tile
 * opens its screen or loads first.
 */
package evderex.player.activity.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import helper.ScreenHelper;

import account.AccountStore;
import app.listeners.DateCheckListener;
import app.listeners.ProgressListener;
import app.task.AccountFetchTask;
import app.task.PlaylistLoadTask;
import app.welmetro.store.PlaylistStore;
import callbacks.SimpleCallback;
import database.LocalDatabase;
import evderex.player.R;
import evderex.player.activity.LiveTvActivity;
import evderex.player.activity.MovieActivity;
import evderex.player.activity.SeriesActivity;
import evderex.player.activity.setting.SettingActivity;
import evderex.player.util.AppCompatActivity;
import evderex.player.util.PlayerUtils;
import helper.ActivityHelper;
import progress.SyncManager;
import state.AppState;

/**
 * What the themed homes share: the live, movies and series tiles (sections 0, 1 and 2) with their
 * counts and load dates, and the settings and users tiles. A tile opens its section once loaded
 * and loads it otherwise; a long press on a loaded tile offers the update. A home names its
 * layout, binds its update bars, and says how a section's update reports back and how it logs out.
 */
public abstract class ThemedHomeActivity extends AppCompatActivity implements View.OnClickListener {
    /** The load-date keys of the sections. */
    protected static final String[] KEYS = {"date_tv", "date_movies", "date_series"};
    /**
     * Tile ids, update modes and screens, in section order (0 live, 1 movies, 2 series), matching
     * KEYS.
     */
    private static final int[] TILES = {R.id.live_layout, R.id.movies_layout, R.id.series_layout};
    private static final int[] MODES = {AccountFetchTask.MODE_LIVE, AccountFetchTask.MODE_MOVIES, AccountFetchTask.MODE_SERIES};
    private static final Class<?>[] SCREENS = {LiveTvActivity.class, MovieActivity.class, SeriesActivity.class};

    public AccountStore accountStore;
    public PlaylistStore dbHelper;
    public LocalDatabase database;
    public SyncManager loadingDialog;

    public TextView liveCountText;
    public TextView movieCountText;
    public TextView seriesCountText;
    public TextView liveDateText;
    public TextView movieDateText;
    public TextView seriesDateText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        accountStore = new AccountStore(this);
        dbHelper = new PlaylistStore(this, 26);
        database = new LocalDatabase(this);
        // The stores exist before bindHome runs, because subclasses copy them there.
        loadingDialog = new SyncManager(this);

        liveCountText = findViewById(R.id.live_count);
        movieCountText = findViewById(R.id.movie_count);
        seriesCountText = findViewById(R.id.series_count);
        liveDateText = findViewById(R.id.live_date);
        movieDateText = findViewById(R.id.movie_date);
        seriesDateText = findViewById(R.id.series_date);
        // This runs after the count and date labels are bound and before the tiles get their
        // long-press listeners, so any subclass state that longPress uses is ready.
        bindHome();

        for (int section = 0; section < 3; section++) {
            View tile = findViewById(TILES[section]);
            tile.setOnClickListener(this);
            // Each tile gets its own listener from longPress, which subclasses override.
            tile.setOnLongClickListener(longPress(section));
        }
        findViewById(R.id.settings_layout).setOnClickListener(this);
        findViewById(R.id.users_layout).setOnClickListener(this);
        onStartUp();
        refreshContent();
    }

    /**
     * Binds what is the home's own (its update bars, the stores under the other names its
     * app.handlers read), once the stores and the tiles' texts are bound.
     */
    protected abstract void bindHome();

    /** Start-up work before the counts show (a re-login, the auto-updates); none by default. */
    protected void onStartUp() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each flag is cleared before it is acted on, so it triggers only once. recreate comes
        // after the refresh and rebuilds the screen.
        if (AppState.refreshAccount) {
            AppState.refreshAccount = false;
            refreshContent();
        }
        if (AppState.recreateFlag) {
            AppState.recreateFlag = false;
            recreate();
        }
        checkActivation();
    }

    /** Start-up re-login: refreshes the stored account details through callback. */
    protected final void reLogin(ProgressListener callback) {
        // When offline, nothing is started and callback is never called.
        if (PlayerUtils.isNetworkAvailable(this)) {
            new PlaylistLoadTask(callback, accountStore.getServerUrl(),
                    ScreenHelper.loginRequest(accountStore.getUserName(), accountStore.getPassword())).execute();
        }
    }

    /** A section the start-up auto-update reloaded ("1" flag) is shown as loaded now. */
    protected final void showAutoUpdates() {
        // Each "1" flag is set back to "0" before its section is shown, so a later call of this
        // method does not replay it.
        if (AppState.refreshTv.equals("1")) {
            AppState.refreshTv = "0";
            showAutoUpdate(0);
        }
        if (AppState.refreshMovies.equals("1")) {
            AppState.refreshMovies = "0";
            showAutoUpdate(1);
        }
        if (AppState.refreshSeries.equals("1")) {
            AppState.refreshSeries = "0";
            showAutoUpdate(2);
        }
    }

    /** Shows an auto-updated section: its bar fills to the end and its load date is stamped. */
    protected void showAutoUpdate(int section) {
    }

    /** Makes the views visible. */
    protected final void showViews(int... ids) {
        for (int id : ids) {
            findViewById(id).setVisibility(View.VISIBLE);
        }
    }

    /** Shows the views and the bar, and starts the bar's ticker on handler. */
    protected final void runBar(ProgressBar bar, Handler handler, Runnable ticker, int... views) {
        showViews(views);
        bar.setVisibility(View.VISIBLE);
        // The ticker is posted after the views and bar are made visible, so its first tick finds
        // them shown.
        handler.post(ticker);
    }

    /** Counts and load dates of the three sections. */
    public void refreshContent() {
        showCounts();
        showDate(liveDateText, "date_tv");
        showDate(movieDateText, "date_movies");
        showDate(seriesDateText, "date_series");
    }

    /** Shows the counts of the sections. */
    protected void showCounts() {
        // Subclasses may replace this with a loader that runs off the main thread.
        liveCountText.setText(PlayerUtils.formatCount(dbHelper.getLiveCount()));
        movieCountText.setText(PlayerUtils.formatCount(dbHelper.getMovieCount()));
        seriesCountText.setText(PlayerUtils.formatCount(dbHelper.getSeriesCount()));
    }

    protected final void showDate(TextView label, String key) {
        String date = accountStore.getCachedDate(key);
        label.setText(date);
        // An empty date hides its label instead of showing an empty line.
        label.setVisibility(date.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /** The date label of the section under key. */
    protected final TextView dateText(String key) {
        // Any key other than the first two gives the series label.
        return key.equals("date_tv") ? liveDateText : key.equals("date_movies") ? movieDateText : seriesDateText;
    }

    /** updateDateStatus under the name the app.handlers callbacks call. */
    public void updateDateView(boolean empty, String key, boolean failed) {
        updateDateStatus(empty, key, failed);
    }

    /**
     * After an update of the section under key: shows its load date (none when empty) and, when
     * the update did not fail and the date changed, the new counts.
     */
    public void updateDateStatus(boolean empty, String key, boolean failed) {
        TextView label = dateText(key);
        // When empty is true, the stored date is not read at all.
        String date = empty ? "" : accountStore.getCachedDate(key);
        // The comparison happens before the label is overwritten. A label showing "" plus a new
        // stored date makes changed true, while rewriting the same date leaves it false and skips
        // the recount.
        boolean changed = !date.contentEquals(label.getText());
        label.setText(date);
        label.setVisibility(empty ? View.GONE : View.VISIBLE);
        if (!failed && changed) {
            onDateChanged(key);
        }
    }

    /** An update changed the load date of the section under key: the new counts. */
    protected void onDateChanged(String key) {
        showCounts();
    }

    /** Loads the section from the panel; updateCallback reports the load. */
    public void updateSection(int section) {
        // MODES[section] selects what AccountFetchTask loads: section 1 runs with
        // AccountFetchTask.MODE_MOVIES and the callback from updateCallback(1).
        new AccountFetchTask(this, updateCallback(section), MODES[section]).execute();
    }

    protected abstract DateCheckListener updateCallback(int section);

    /** Long press on a section's tile: by default offerUpdate of updateSection. */
    protected View.OnLongClickListener longPress(int section) {
        return v -> offerUpdate(section, () -> updateSection(section));
    }

    /** Long press: a loaded section offers its update; the press is left unconsumed. */
    protected final boolean offerUpdate(int section, SimpleCallback update) {
        // Without a load date nothing is offered, since a first load goes through a tile click
        // instead.
        if (!accountStore.getCachedDate(KEYS[section]).isEmpty()) {
            ActivityHelper.showDialog(this, KEYS[section], update);
        }
        return false;
    }

    /** The catalogue's count of the section. */
    private int count(int section) {
        return section == 0 ? dbHelper.getLiveCount()
                : section == 1 ? dbHelper.getMovieCount() : dbHelper.getSeriesCount();
    }

    /** Logout / switch user. */
    public abstract void logout();

    @Override
    public void onClick(View v) {
        int id = v.getId();
        for (int section = 0; section < 3; section++) {
            if (id == TILES[section]) {
                // A section opens once it has a load date and content; otherwise it is loaded first.
                if (accountStore.getCachedDate(KEYS[section]).isEmpty() || count(section) == 0) {
                    updateSection(section);
                } else {
                    startActivity(new Intent(this, SCREENS[section]));
                }
                // Returning here keeps tile ids from falling through to the settings and users
                // checks.
                return;
            }
        }
        if (id == R.id.settings_layout) {
            startActivity(new Intent(this, SettingActivity.class));
        } else if (id == R.id.users_layout) {
            // The users tile logs out through the subclass.
            logout();
        }
    }

    @Override
    protected void onDestroy() {
        // The database is closed here; subclasses clear their own handlers in their overrides
        // before this runs.
        database.close();
        super.onDestroy();
    }
}
