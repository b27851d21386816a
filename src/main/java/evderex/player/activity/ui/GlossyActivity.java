package evderex.player.activity.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.manager.r_2;

import account.AccountStore;
import app.handlers.GlossyActionHandler;
import app.handlers.GlossyDateCallback;
import app.handlers.GlossyDateLongClickListener;
import app.handlers.GlossyProgressTask;
import app.handlers.RequestCallback;
import app.task.AccountFetchTask;
import app.task.PlaylistLoadTask;
import app.welmetro.store.PlaylistStore;
import database.LocalDatabase;
import evderex.player.R;
import evderex.player.activity.LiveTvActivity;
import evderex.player.activity.MovieActivity;
import evderex.player.activity.SeriesActivity;
import evderex.player.activity.setting.SettingActivity;
import evderex.player.util.AppCompatActivity;
import evderex.player.util.PlayerUtils;
import progress.SyncManager;
import state.AppState;

/**
 * Glossy-style home: the live, movies and series tiles with their counts and load dates. A tile
 * opens its section once loaded and loads it otherwise; a long press on a loaded tile offers the
 * update. Live and series updates go through RequestCallback, movies through GlossyDateCallback,
 * which also stores the start-up re-login.
 */
public class GlossyActivity extends AppCompatActivity implements View.OnClickListener {
    public AccountStore accountStore;
    public PlaylistStore dbHelper;
    public LocalDatabase database;
    public SyncManager loadingDialog;
    /** loadingDialog under the name the app.handlers callbacks use. */
    public SyncManager progressDialog;

    public TextView liveCountText;
    public TextView movieCountText;
    public TextView seriesCountText;
    public TextView liveDateText;
    public TextView movieDateText;
    public TextView seriesDateText;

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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        accountStore = new AccountStore(this);
        dbHelper = new PlaylistStore(this, 26);
        database = new LocalDatabase(this);
        loadingDialog = new SyncManager(this);
        progressDialog = loadingDialog;

        liveCountText = findViewById(R.id.live_count);
        movieCountText = findViewById(R.id.movie_count);
        seriesCountText = findViewById(R.id.series_count);
        liveDateText = findViewById(R.id.live_date);
        movieDateText = findViewById(R.id.movie_date);
        seriesDateText = findViewById(R.id.series_date);
        tvProgressBar = findViewById(R.id.tv_progress);
        movieProgressBar = findViewById(R.id.movie_progress);
        seriesProgressBar = findViewById(R.id.series_progress);

        findViewById(R.id.live_layout).setOnClickListener(this);
        findViewById(R.id.movies_layout).setOnClickListener(this);
        findViewById(R.id.series_layout).setOnClickListener(this);
        findViewById(R.id.settings_layout).setOnClickListener(this);
        findViewById(R.id.users_layout).setOnClickListener(this);
        findViewById(R.id.live_layout).setOnLongClickListener(new GlossyDateLongClickListener(this, 0));
        findViewById(R.id.movies_layout).setOnLongClickListener(new GlossyDateLongClickListener(this, 1));
        findViewById(R.id.series_layout).setOnLongClickListener(new GlossyDateLongClickListener(this, 2));

        // Start-up re-login: refreshes the stored account details (mode 0 stores the login).
        if (PlayerUtils.isNetworkAvailable(this)) {
            new PlaylistLoadTask(new GlossyDateCallback(this, 0), accountStore.getServerUrl(),
                    r_2.l(accountStore.getUserName(), accountStore.getPassword())).execute();
        }
        showAutoUpdates();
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

    /**
     * A section the start-up auto-update reloaded ("1" flag) is shown as loaded now: its bar
     * fills to the end and its load date is stamped.
     */
    private void showAutoUpdates() {
        if (AppState.refreshTv.equals("1")) {
            AppState.refreshTv = "0";
            findViewById(R.id.container).setVisibility(View.VISIBLE);
            findViewById(R.id.service_icon).setVisibility(View.VISIBLE);
            findViewById(R.id.container_service).setVisibility(View.VISIBLE);
            findViewById(R.id.badge).setVisibility(View.VISIBLE);
            tvProgressBar.setVisibility(View.VISIBLE);
            tvProgress = 0;
            tvHandler.post(new GlossyProgressTask(this, 0));
        }
        if (AppState.refreshMovies.equals("1")) {
            AppState.refreshMovies = "0";
            findViewById(R.id.container_movie).setVisibility(View.VISIBLE);
            movieProgressBar.setVisibility(View.VISIBLE);
            movieProgress = 0;
            movieHandler.post(new GlossyProgressTask(this, 1));
        }
        if (AppState.refreshSeries.equals("1")) {
            AppState.refreshSeries = "0";
            findViewById(R.id.container_series).setVisibility(View.VISIBLE);
            seriesProgressBar.setVisibility(View.VISIBLE);
            seriesProgress = 0;
            seriesHandler.post(new GlossyProgressTask(this, 2));
        }
    }

    /** Counts and load dates of the three sections. */
    public void refreshContent() {
        showCounts();
        showDate(liveDateText, "date_tv");
        showDate(movieDateText, "date_movies");
        showDate(seriesDateText, "date_series");
    }

    private void showDate(TextView label, String key) {
        String date = accountStore.getCachedDate(key);
        label.setText(date);
        label.setVisibility(date.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * After an update of the section under key: shows its load date (none when empty) and, when
     * the update did not fail and the date changed, the new counts.
     */
    public void updateDateStatus(boolean empty, String key, boolean failed) {
        TextView label = key.equals("date_tv") ? liveDateText : key.equals("date_movies") ? movieDateText : seriesDateText;
        String date = empty ? "" : accountStore.getCachedDate(key);
        boolean changed = !date.contentEquals(label.getText());
        label.setText(date);
        label.setVisibility(empty ? View.GONE : View.VISIBLE);
        if (!failed && changed) {
            showCounts();
        }
    }

    private void showCounts() {
        liveCountText.setText(PlayerUtils.formatCount(dbHelper.getLiveCount()));
        movieCountText.setText(PlayerUtils.formatCount(dbHelper.getMovieCount()));
        seriesCountText.setText(PlayerUtils.formatCount(dbHelper.getSeriesCount()));
    }

    public void refreshTv() {
        new AccountFetchTask(this, new RequestCallback(this, 1), AccountFetchTask.MODE_LIVE).execute();
    }

    public void refreshMovies() {
        new AccountFetchTask(this, new GlossyDateCallback(this, 1), AccountFetchTask.MODE_MOVIES).execute();
    }

    public void refreshSeries() {
        new AccountFetchTask(this, new RequestCallback(this, 0), AccountFetchTask.MODE_SERIES).execute();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A section opens once it has a load date and content; otherwise it is loaded first.
        if (id == R.id.live_layout) {
            if (accountStore.getCachedDate("date_tv").isEmpty() || dbHelper.getLiveCount() == 0) {
                refreshTv();
            } else {
                startActivity(new Intent(this, LiveTvActivity.class));
            }
        } else if (id == R.id.movies_layout) {
            if (accountStore.getCachedDate("date_movies").isEmpty() || dbHelper.getMovieCount() == 0) {
                refreshMovies();
            } else {
                startActivity(new Intent(this, MovieActivity.class));
            }
        } else if (id == R.id.series_layout) {
            if (accountStore.getCachedDate("date_series").isEmpty() || dbHelper.getSeriesCount() == 0) {
                refreshSeries();
            } else {
                startActivity(new Intent(this, SeriesActivity.class));
            }
        } else if (id == R.id.settings_layout) {
            startActivity(new Intent(this, SettingActivity.class));
        } else if (id == R.id.users_layout) {
            new GlossyActionHandler(this, 0).logout();
        }
    }

    @Override
    protected void onDestroy() {
        tvHandler.removeCallbacksAndMessages(null);
        movieHandler.removeCallbacksAndMessages(null);
        seriesHandler.removeCallbacksAndMessages(null);
        database.close();
        super.onDestroy();
    }
}
