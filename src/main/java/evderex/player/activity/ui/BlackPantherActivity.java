package evderex.player.activity.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import account.AccountStore;
import app.handlers.BlackPantherHost;
import app.handlers.BlackPantherSplashHost;
import app.task.AccountFetchTask;
import app.welmetro.store.PlaylistStore;
import database.LocalDatabase;
import evderex.player.R;
import evderex.player.activity.LiveTvActivity;
import evderex.player.activity.MovieActivity;
import evderex.player.activity.SeriesActivity;
import evderex.player.activity.UsersListActivity;
import evderex.player.activity.setting.SettingActivity;
import evderex.player.util.AppCompatActivity;
import evderex.player.util.PlayerUtils;
import helper.ActivityHelper;
import progress.SyncManager;
import state.AppState;

/**
 * BlackPanther-style home: the live, movies and series tiles with their counts and load dates. A
 * tile opens its section once loaded and loads it otherwise; a long press on a loaded tile offers
 * the update. A live update runs the live splash (BlackPantherSplashHost), a movies or series
 * update the bottom bar (BlackPantherHost).
 */
public class BlackPantherActivity extends AppCompatActivity implements View.OnClickListener {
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

    public ProgressBar liveProgressBar;
    public ProgressBar movieProgressBar;
    public int liveProgress;
    public int movieProgress;
    public final Handler liveHandler = new Handler();
    public final Handler movieHandler = new Handler();

    @Override
    public int setContentViewID() {
        return R.layout.activity_black_panther;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        accountStore = new AccountStore(this);
        dbHelper = new PlaylistStore(this, 26);
        database = new LocalDatabase(this);
        loadingDialog = new SyncManager(this);

        liveCountText = findViewById(R.id.live_count);
        movieCountText = findViewById(R.id.movie_count);
        seriesCountText = findViewById(R.id.series_count);
        liveDateText = findViewById(R.id.live_date);
        movieDateText = findViewById(R.id.movie_date);
        seriesDateText = findViewById(R.id.series_date);
        liveProgressBar = findViewById(R.id.live_progress);
        movieProgressBar = findViewById(R.id.movie_progress);

        findViewById(R.id.live_layout).setOnClickListener(this);
        findViewById(R.id.movies_layout).setOnClickListener(this);
        findViewById(R.id.series_layout).setOnClickListener(this);
        findViewById(R.id.settings_layout).setOnClickListener(this);
        findViewById(R.id.users_layout).setOnClickListener(this);
        findViewById(R.id.live_layout).setOnLongClickListener(v -> offerUpdate("date_tv", this::updateLive));
        findViewById(R.id.movies_layout).setOnLongClickListener(v -> offerUpdate("date_movies", this::updateMovies));
        findViewById(R.id.series_layout).setOnLongClickListener(v -> offerUpdate("date_series", this::updateSeries));
        refreshContent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (AppState.refreshAccount) {
            AppState.refreshAccount = false;
            refreshContent();
        }
        if (AppState.recreateFlag) {
            AppState.recreateFlag = false;
            recreate();
        }
    }

    /** Long press: a loaded section offers its update; the press is left unconsumed. */
    private boolean offerUpdate(String key, callbacks.SimpleCallback update) {
        if (!accountStore.getCachedDate(key).isEmpty()) {
            ActivityHelper.showDialog(this, key, update);
        }
        return false;
    }

    /** Counts and load dates of the three sections. */
    public void refreshContent() {
        showCounts();
        showDate(liveDateText, "date_tv");
        showDate(movieDateText, "date_movies");
        showDate(seriesDateText, "date_series");
    }

    private void showCounts() {
        liveCountText.setText(PlayerUtils.formatCount(dbHelper.getLiveCount()));
        movieCountText.setText(PlayerUtils.formatCount(dbHelper.getMovieCount()));
        seriesCountText.setText(PlayerUtils.formatCount(dbHelper.getSeriesCount()));
    }

    private void showDate(TextView label, String key) {
        String date = accountStore.getCachedDate(key);
        label.setText(date);
        label.setVisibility(date.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * After an update of the section under key: shows its load date (none when empty) and, when
     * the update did not fail, the new counts.
     */
    public void updateDateStatus(boolean empty, String key, boolean failed) {
        showDate(key.equals("date_tv") ? liveDateText : key.equals("date_movies") ? movieDateText : seriesDateText, key);
        if (!failed) {
            showCounts();
        }
    }

    public void updateLive() {
        new AccountFetchTask(this, new BlackPantherSplashHost(this), AccountFetchTask.MODE_LIVE).execute();
    }

    public void updateMovies() {
        new AccountFetchTask(this, new BlackPantherHost(this, "date_movies"), AccountFetchTask.MODE_MOVIES).execute();
    }

    public void updateSeries() {
        new AccountFetchTask(this, new BlackPantherHost(this, "date_series"), AccountFetchTask.MODE_SERIES).execute();
    }

    /**
     * Logout / switch user: clears the signed-in user's catalogue (the per-user store this home
     * counts from), the local data and the login, and opens the saved-users list.
     */
    public void logout() {
        Intent intent = new Intent(this, UsersListActivity.class);
        if (accountStore.isLoggedIn()) {
            SharedPreferences.Editor edit = (SharedPreferences.Editor) dbHelper.extra;
            edit.putInt("live_size_all", 0);
            edit.putString("json_live", null);
            edit.putString("json_live_cat", null);
            edit.putInt("movie_size_all", 0);
            edit.putString("json_movie", null);
            edit.putString("json_movie_cat", null);
            edit.putInt("series_size_all", 0);
            edit.putString("json_series", null);
            edit.putString("json_series_cat", null);
            edit.apply();
            database.clearAll();
            accountStore.logout();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("from", "");
            Toast.makeText(this, getString(R.string.loged_out), Toast.LENGTH_SHORT).show();
        } else {
            intent.putExtra("from", "app");
        }
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A section opens once it has a load date and content; otherwise it is loaded first.
        if (id == R.id.live_layout) {
            if (accountStore.getCachedDate("date_tv").isEmpty() || dbHelper.getLiveCount() == 0) {
                updateLive();
            } else {
                startActivity(new Intent(this, LiveTvActivity.class));
            }
        } else if (id == R.id.movies_layout) {
            if (accountStore.getCachedDate("date_movies").isEmpty() || dbHelper.getMovieCount() == 0) {
                updateMovies();
            } else {
                startActivity(new Intent(this, MovieActivity.class));
            }
        } else if (id == R.id.series_layout) {
            if (accountStore.getCachedDate("date_series").isEmpty() || dbHelper.getSeriesCount() == 0) {
                updateSeries();
            } else {
                startActivity(new Intent(this, SeriesActivity.class));
            }
        } else if (id == R.id.settings_layout) {
            startActivity(new Intent(this, SettingActivity.class));
        } else if (id == R.id.users_layout) {
            logout();
        }
    }

    @Override
    protected void onDestroy() {
        liveHandler.removeCallbacksAndMessages(null);
        movieHandler.removeCallbacksAndMessages(null);
        database.close();
        super.onDestroy();
    }
}
