package evderex.player.activity.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import account.AccountStore;
import app.handlers.AccountCountLoader;
import app.handlers.LogoutHandler;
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
import helper.ActivityHelper;
import progress.SyncManager;
import state.AppState;
import toast.ToastUtils;

/**
 * Halloween-style home: the live, movies and series tiles with their counts and load dates. A
 * tile opens its section once loaded and loads it otherwise; a long press on a loaded tile offers
 * the update, which LogoutHandler dispatches (its default action is live, the alternate one movies,
 * the secondary one series); LogoutHandler also logs out.
 */
public class HalloweenUIActivity extends AppCompatActivity implements View.OnClickListener {
    public AccountStore sessionManager;
    public PlaylistStore dbHelper;
    public LocalDatabase dataManager;
    public SyncManager loadingDialog;

    public TextView liveCountText;
    public TextView movieCountText;
    public TextView seriesCountText;
    public TextView liveDateText;
    public TextView movieDateText;
    public TextView seriesDateText;
    public ProgressBar liveProgressBar;
    public ProgressBar movieProgressBar;
    public ProgressBar seriesProgressBar;

    @Override
    public int setContentViewID() {
        return R.layout.activity_halloween_ui;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sessionManager = new AccountStore(this);
        dbHelper = new PlaylistStore(this, 26);
        dataManager = new LocalDatabase(this);
        loadingDialog = new SyncManager(this);

        liveCountText = findViewById(R.id.live_count);
        movieCountText = findViewById(R.id.movie_count);
        seriesCountText = findViewById(R.id.series_count);
        liveDateText = findViewById(R.id.live_date);
        movieDateText = findViewById(R.id.movie_date);
        seriesDateText = findViewById(R.id.series_date);
        liveProgressBar = findViewById(R.id.tv_progress);
        movieProgressBar = findViewById(R.id.movie_progress);
        seriesProgressBar = findViewById(R.id.series_progress);

        findViewById(R.id.live_layout).setOnClickListener(this);
        findViewById(R.id.movies_layout).setOnClickListener(this);
        findViewById(R.id.series_layout).setOnClickListener(this);
        findViewById(R.id.settings_layout).setOnClickListener(this);
        findViewById(R.id.users_layout).setOnClickListener(this);
        // LogoutHandler modes: 0 default (live), 1 alternate (movies), 3 secondary (series).
        findViewById(R.id.live_layout).setOnLongClickListener(v -> offerUpdate("date_tv", 0));
        findViewById(R.id.movies_layout).setOnLongClickListener(v -> offerUpdate("date_movies", 1));
        findViewById(R.id.series_layout).setOnLongClickListener(v -> offerUpdate("date_series", 3));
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
    private boolean offerUpdate(String key, int mode) {
        if (!sessionManager.getCachedDate(key).isEmpty()) {
            ActivityHelper.showDialog(this, key, new LogoutHandler(this, mode));
        }
        return false;
    }

    /** Counts and load dates of the three sections. */
    public void refreshContent() {
        new AccountCountLoader(this, 1).execute();
        showDate(liveDateText, "date_tv");
        showDate(movieDateText, "date_movies");
        showDate(seriesDateText, "date_series");
    }

    private void showDate(TextView label, String key) {
        String date = sessionManager.getCachedDate(key);
        label.setText(date);
        label.setVisibility(date.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /** Updates live TV. */
    public void handleDefaultAction() {
        new AccountFetchTask(this, new SectionUpdate(this, "date_tv", liveProgressBar), AccountFetchTask.MODE_LIVE).execute();
    }

    /** Updates the movies. */
    public void handleAlternateAction() {
        new AccountFetchTask(this, new SectionUpdate(this, "date_movies", movieProgressBar), AccountFetchTask.MODE_MOVIES).execute();
    }

    /** Updates the series. */
    public void handleSecondaryAction() {
        new AccountFetchTask(this, new SectionUpdate(this, "date_series", seriesProgressBar), AccountFetchTask.MODE_SERIES).execute();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A section opens once it has a load date and content; otherwise it is loaded first.
        if (id == R.id.live_layout) {
            if (sessionManager.getCachedDate("date_tv").isEmpty() || dbHelper.getLiveCount() == 0) {
                handleDefaultAction();
            } else {
                startActivity(new Intent(this, LiveTvActivity.class));
            }
        } else if (id == R.id.movies_layout) {
            if (sessionManager.getCachedDate("date_movies").isEmpty() || dbHelper.getMovieCount() == 0) {
                handleAlternateAction();
            } else {
                startActivity(new Intent(this, MovieActivity.class));
            }
        } else if (id == R.id.series_layout) {
            if (sessionManager.getCachedDate("date_series").isEmpty() || dbHelper.getSeriesCount() == 0) {
                handleSecondaryAction();
            } else {
                startActivity(new Intent(this, SeriesActivity.class));
            }
        } else if (id == R.id.settings_layout) {
            startActivity(new Intent(this, SettingActivity.class));
        } else if (id == R.id.users_layout) {
            new LogoutHandler(this, 0).logout();
        }
    }

    @Override
    protected void onDestroy() {
        dataManager.close();
        super.onDestroy();
    }

    /**
     * One section's update: its bar shows while the panel load runs; success fills it, hides it,
     * stamps the load date and recounts; a failure clears the date and hides the bar.
     */
    private static final class SectionUpdate implements DateCheckListener {
        private final HalloweenUIActivity activity;
        private final String key;
        private final ProgressBar bar;

        SectionUpdate(HalloweenUIActivity activity, String key, ProgressBar bar) {
            this.activity = activity;
            this.key = key;
            this.bar = bar;
        }

        @Override
        public void showLoading() {
            activity.loadingDialog.show();
            bar.setProgress(0);
            bar.setVisibility(View.VISIBLE);
        }

        @Override
        public void handleResult(String status, String message) {
            activity.loadingDialog.dismiss();
            if (activity.isFinishing()) {
                return;
            }
            if (status.equals("1")) {
                bar.setProgress(100);
                activity.sessionManager.saveDate(key);
                activity.refreshContent();
                Toast.makeText(activity, activity.getString(R.string.data_updated), Toast.LENGTH_SHORT).show();
            } else {
                activity.sessionManager.clearCachedDate(key);
                activity.refreshContent();
                if (status.equals("3")) {
                    ToastUtils.show(activity, message, Toast.LENGTH_SHORT);
                } else {
                    Toast.makeText(activity, activity.getString(R.string.data_update_failed), Toast.LENGTH_SHORT).show();
                }
            }
            bar.setVisibility(View.GONE);
        }
    }
}
