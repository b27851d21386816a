package evderex.player.activity.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import account.AccountStore;
import app.callback.UiTaskRunnable;
import app.handlers.ImageLoadCallback;
import app.handlers.MovieBitmapTarget;
import app.handlers.MovieLongClickListener;
import app.handlers.MovieNavigationAction;
import app.handlers.MovieProgressTicker;
import app.handlers.SeriesDateCheckCallback;
import app.handlers.TvDateCheckCallback;
import app.task.AccountFetchTask;
import app.task.PlaylistLoadTask;
import app.welmetro.store.PlaylistStore;
import com.bumptech.glide.manager.r_2;
import database.LocalDatabase;
import evderex.player.R;
import evderex.player.activity.LiveTvActivity;
import evderex.player.activity.MovieActivity;
import evderex.player.activity.SeriesActivity;
import evderex.player.activity.setting.SettingActivity;
import evderex.player.util.AppCompatActivity;
import evderex.player.util.PlayerUtils;
import model.MovieItem;
import progress.SyncManager;
import state.AppState;

/**
 * MovieUI-style home: a backdrop slideshow of the catalogue's movies (a new one every 20 s, the
 * screen taking each backdrop's colours through androidx Palette) over the live, movies and series
 * tiles with their counts and load dates. A tile opens its section once loaded and loads it
 * otherwise; a long press on a loaded tile offers the update. Live and movies updates go through
 * TvDateCheckCallback (mode 1 of which stores the start-up re-login), series through
 * SeriesDateCheckCallback.
 */
public class MovieUIActivity extends AppCompatActivity implements View.OnClickListener {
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
    public ImageView backdropView;

    public ProgressBar tvProgressBar;
    public ProgressBar moviesProgressBar;
    public ProgressBar seriesProgressBar;
    public int tvProgress;
    public int moviesProgress;
    public int seriesProgress;
    public final Handler tvHandler = new Handler();
    public final Handler moviesHandler = new Handler();
    public final Handler seriesHandler = new Handler();

    /** Runs the slideshow: UiTaskRunnable 23 shows the next slide and reposts itself. */
    public final Handler handler = new Handler();
    public Runnable slideRunnable;
    /** TRUE until the first backdrop failed to load (the backdrop is then shown without it). */
    public Boolean firstLoad = Boolean.TRUE;

    /** Shows the backdrop view once a backdrop (or its failure) arrived. */
    public static void showBackdrop(MovieUIActivity activity) {
        activity.backdropView.setVisibility(View.VISIBLE);
    }

    @Override
    public int setContentViewID() {
        return R.layout.activity_movie_ui;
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
        backdropView = findViewById(R.id.backdrop);
        tvProgressBar = findViewById(R.id.tv_progress);
        moviesProgressBar = findViewById(R.id.movie_progress);
        seriesProgressBar = findViewById(R.id.series_progress);

        findViewById(R.id.live_layout).setOnClickListener(this);
        findViewById(R.id.movies_layout).setOnClickListener(this);
        findViewById(R.id.series_layout).setOnClickListener(this);
        findViewById(R.id.settings_layout).setOnClickListener(this);
        findViewById(R.id.users_layout).setOnClickListener(this);
        findViewById(R.id.live_layout).setOnLongClickListener(new MovieLongClickListener(this, 0));
        findViewById(R.id.movies_layout).setOnLongClickListener(new MovieLongClickListener(this, 1));
        findViewById(R.id.series_layout).setOnLongClickListener(new MovieLongClickListener(this, 2));

        // Start-up re-login: refreshes the stored account details (mode 1 stores the login).
        if (PlayerUtils.isNetworkAvailable(this)) {
            new PlaylistLoadTask(new TvDateCheckCallback(this, 1), accountStore.getServerUrl(),
                    r_2.l(accountStore.getUserName(), accountStore.getPassword())).execute();
        }
        showAutoUpdates();
        refreshContent();
        startSlides();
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
            findViewById(R.id.update_live_icon).setVisibility(View.VISIBLE);
            findViewById(R.id.update_live_frame).setVisibility(View.VISIBLE);
            findViewById(R.id.update_live_dim).setVisibility(View.VISIBLE);
            findViewById(R.id.update_progress_live).setVisibility(View.VISIBLE);
            tvProgressBar.setVisibility(View.VISIBLE);
            tvProgress = 0;
            tvHandler.post(new MovieProgressTicker(this, 0));
        }
        if (AppState.refreshMovies.equals("1")) {
            AppState.refreshMovies = "0";
            findViewById(R.id.update_movies).setVisibility(View.VISIBLE);
            moviesProgressBar.setVisibility(View.VISIBLE);
            moviesProgress = 0;
            moviesHandler.post(new MovieProgressTicker(this, 1));
        }
        if (AppState.refreshSeries.equals("1")) {
            AppState.refreshSeries = "0";
            findViewById(R.id.update_series).setVisibility(View.VISIBLE);
            seriesProgressBar.setVisibility(View.VISIBLE);
            seriesProgress = 0;
            seriesHandler.post(new MovieProgressTicker(this, 2));
        }
    }

    /** The slides are the first movies of the catalogue that have a picture. */
    private void startSlides() {
        AppState.slides.clear();
        AppState.slideIndex = 0;
        for (Object item : (List<?>) dbHelper.getMovies()) {
            MovieItem movie = (MovieItem) item;
            if (movie.icon != null && !movie.icon.isEmpty()) {
                AppState.slides.add(movie);
                if (AppState.slides.size() == 10) {
                    break;
                }
            }
        }
        if (AppState.slides.isEmpty()) {
            return;
        }
        showSlide();
        slideRunnable = new UiTaskRunnable(23, this);
        handler.postDelayed(slideRunnable, 20000L);
    }

    /** Shows the current slide: its title, and its picture as the backdrop and the colours. */
    public void showSlide() {
        MovieItem movie = AppState.slides.get(AppState.slideIndex);
        ((TextView) findViewById(R.id.backdrop_title)).setText(movie.name);
        findViewById(R.id.progress_backdrop).setVisibility(View.VISIBLE);
        Glide.with(this).load(movie.icon).listener(new ImageLoadCallback(this, 0)).into(backdropView);
        Glide.with(this).asBitmap().load(movie.icon).into(new MovieBitmapTarget(this));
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
            // The first movies loaded start the slideshow.
            if (key.equals("date_movies") && slideRunnable == null) {
                startSlides();
            }
        }
    }

    public void refreshTv() {
        new AccountFetchTask(this, new TvDateCheckCallback(this, 0), AccountFetchTask.MODE_LIVE).execute();
    }

    public void refreshMovies() {
        new AccountFetchTask(this, new TvDateCheckCallback(this, 2), AccountFetchTask.MODE_MOVIES).execute();
    }

    public void refreshSeries() {
        new AccountFetchTask(this, new SeriesDateCheckCallback(this), AccountFetchTask.MODE_SERIES).execute();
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
            new MovieNavigationAction(this, 0).logout();
        }
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        tvHandler.removeCallbacksAndMessages(null);
        moviesHandler.removeCallbacksAndMessages(null);
        seriesHandler.removeCallbacksAndMessages(null);
        database.close();
        super.onDestroy();
    }
}
