package evderex.player.activity.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import account.AccountStore;
import app.handlers.AccountCountLoader;
import app.handlers.OneUiLongClickListener;
import app.handlers.OneUiNavigationAction;
import app.handlers.OneUiProgressTicker;
import app.listeners.DateCheckListener;
import app.task.AccountFetchTask;
import app.welmetro.store.PlaylistStore;
import database.LocalDatabase;
import evderex.player.R;
import evderex.player.activity.LiveTvActivity;
import evderex.player.activity.MovieActivity;
import evderex.player.activity.SeriesActivity;
import evderex.player.activity.setting.SettingActivity;
import evderex.player.util.AppCompatActivity;
import progress.SyncManager;
import state.AppState;
import toast.ToastUtils;

/**
 * OneUI-style home: the live, movies and series tiles with their counts and load dates. A tile
 * opens its section once loaded and loads it otherwise; a long press on a loaded tile offers the
 * update. An update shows the section's overlay and bar; once the panel load succeeds
 * OneUiProgressTicker runs the bar to the end and stamps the load date.
 */
public class OneUIActivity extends AppCompatActivity implements View.OnClickListener {
    /** Read (and otherwise unused) by the app.handlers callbacks before they act. */
    public static int uiState;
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

    public ProgressBar tvProgressBar;
    public ProgressBar moviesProgressBar;
    public ProgressBar seriesProgressBar;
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
        tvProgressBar = findViewById(R.id.tv_progress);
        moviesProgressBar = findViewById(R.id.movie_progress);
        seriesProgressBar = findViewById(R.id.series_progress);

        findViewById(R.id.live_layout).setOnClickListener(this);
        findViewById(R.id.movies_layout).setOnClickListener(this);
        findViewById(R.id.series_layout).setOnClickListener(this);
        findViewById(R.id.settings_layout).setOnClickListener(this);
        findViewById(R.id.users_layout).setOnClickListener(this);
        findViewById(R.id.live_layout).setOnLongClickListener(new OneUiLongClickListener(this, 0));
        findViewById(R.id.movies_layout).setOnLongClickListener(new OneUiLongClickListener(this, 1));
        findViewById(R.id.series_layout).setOnLongClickListener(new OneUiLongClickListener(this, 2));

        // Sections the start-up auto-update reloaded are shown as loaded now.
        if (AppState.refreshTv.equals("1")) {
            AppState.refreshTv = "0";
            new SectionUpdate(this, 0).showSection();
            tvHandler.post(new OneUiProgressTicker(this, 0));
        }
        if (AppState.refreshMovies.equals("1")) {
            AppState.refreshMovies = "0";
            new SectionUpdate(this, 1).showSection();
            moviesHandler.post(new OneUiProgressTicker(this, 1));
        }
        if (AppState.refreshSeries.equals("1")) {
            AppState.refreshSeries = "0";
            new SectionUpdate(this, 2).showSection();
            seriesHandler.post(new OneUiProgressTicker(this, 2));
        }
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

    /** Counts and load dates of the three sections. */
    public void refreshContent() {
        new AccountCountLoader(this, 2).execute();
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
            new AccountCountLoader(this, 2).execute();
        }
    }

    public void refreshTv() {
        new AccountFetchTask(this, new SectionUpdate(this, 0), AccountFetchTask.MODE_LIVE).execute();
    }

    public void refreshMovies() {
        new AccountFetchTask(this, new SectionUpdate(this, 1), AccountFetchTask.MODE_MOVIES).execute();
    }

    public void refreshSeries() {
        new AccountFetchTask(this, new SectionUpdate(this, 2), AccountFetchTask.MODE_SERIES).execute();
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
            new OneUiNavigationAction(this, 0).logout();
        }
    }

    @Override
    protected void onDestroy() {
        tvHandler.removeCallbacksAndMessages(null);
        moviesHandler.removeCallbacksAndMessages(null);
        seriesHandler.removeCallbacksAndMessages(null);
        database.close();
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
            showSection();
        }

        /** Shows the section's overlay and its bar, emptied. */
        void showSection() {
            if (section == 0) {
                activity.findViewById(R.id.update_live_icon).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.update_live_frame).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.update_live_dim).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.update_progress_live).setVisibility(View.VISIBLE);
                activity.tvProgressBar.setVisibility(View.VISIBLE);
                activity.tvProgress = 0;
                activity.tvProgressBar.setProgress(0);
            } else if (section == 1) {
                activity.findViewById(R.id.update_movies).setVisibility(View.VISIBLE);
                activity.moviesProgressBar.setVisibility(View.VISIBLE);
                activity.moviesProgress = 0;
                activity.moviesProgressBar.setProgress(0);
            } else {
                activity.findViewById(R.id.update_series).setVisibility(View.VISIBLE);
                activity.seriesProgressBar.setVisibility(View.VISIBLE);
                activity.seriesProgress = 0;
                activity.seriesProgressBar.setProgress(0);
            }
        }

        @Override
        public void handleResult(String status, String message) {
            activity.loadingDialog.dismiss();
            if (activity.isFinishing()) {
                return;
            }
            String key = section == 0 ? "date_tv" : section == 1 ? "date_movies" : "date_series";
            Handler handler = section == 0 ? activity.tvHandler : section == 1 ? activity.moviesHandler : activity.seriesHandler;
            if (status.equals("1")) {
                handler.post(new OneUiProgressTicker(activity, section));
                Toast.makeText(activity, activity.getString(R.string.data_updated), Toast.LENGTH_SHORT).show();
                return;
            }
            activity.accountStore.clearCachedDate(key);
            activity.updateDateStatus(activity.accountStore.getCachedDate(key).isEmpty(), key, true);
            (section == 0 ? activity.tvProgressBar : section == 1 ? activity.moviesProgressBar : activity.seriesProgressBar).setVisibility(View.GONE);
            if (status.equals("3")) {
                ToastUtils.show(activity, message, Toast.LENGTH_SHORT);
            } else {
                Toast.makeText(activity, activity.getString(R.string.data_update_failed), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
