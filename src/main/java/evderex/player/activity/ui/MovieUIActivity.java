/*
 * MovieUI home on ThemedHomeActivity. Besides the shared tiles, it runs a backdrop slideshow built
 * from up to ten catalogue movies that have pictures, plus per-section update bars driven by
 * MovieProgressTicker on their own handlers. The base onCreate runs onStartUp (re-login, then any
 * pending auto-updates) before startSlides fills AppState.slides. showSlide loads the current
 * slide, and if no movies are loaded yet, the first movies load can start the slideshow later
 * through onDateChanged. onDestroy clears all four handlers, so no tick or slide runs after the
 * screen is gone.
 */
package evderex.player.activity.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import app.callback.UiTaskRunnable;
import app.handlers.ImageLoadCallback;
import app.handlers.MovieBitmapTarget;
import app.handlers.MovieLongClickListener;
import app.handlers.MovieNavigationAction;
import app.handlers.MovieProgressTicker;
import app.handlers.SeriesDateCheckCallback;
import app.handlers.TvDateCheckCallback;
import app.listeners.DateCheckListener;
import evderex.player.R;
import model.MovieItem;
import state.AppState;

/**
 * MovieUI-style home (see ThemedHomeActivity): a backdrop slideshow of the catalogue's movies (a
 * new one every 20 s, the screen taking each backdrop's colours through androidx Palette) over the
 * tiles. Live and movies updates go through TvDateCheckCallback (mode 1 of which stores the
 * start-up re-login), series through SeriesDateCheckCallback.
 */
public class MovieUIActivity extends ThemedHomeActivity {
    /** Read (and otherwise unused) by the app.handlers callbacks before they act. */
    public static int uiState;
    public ImageView backdropView;

    public ProgressBar tvProgressBar;
    public ProgressBar moviesProgressBar;
    public ProgressBar seriesProgressBar;
    /**
     * Per-section counters, each zeroed by showAutoUpdate before that section's ticker is posted.
     */
    public int tvProgress;
    public int moviesProgress;
    public int seriesProgress;
    /**
     * Each section has its own handler, so each bar's pending ticks are queued separately and all
     * of them can be removed in onDestroy.
     */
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
        // This runs after super.onCreate, so the stores are bound and onStartUp has already run.
        startSlides();
    }

    @Override
    protected void bindHome() {
        backdropView = findViewById(R.id.backdrop);
        tvProgressBar = findViewById(R.id.tv_progress);
        moviesProgressBar = findViewById(R.id.movie_progress);
        seriesProgressBar = findViewById(R.id.series_progress);
    }

    @Override
    protected View.OnLongClickListener longPress(int section) {
        return new MovieLongClickListener(this, section);
    }

    @Override
    protected void onStartUp() {
        // Mode 1 stores the login.
        reLogin(new TvDateCheckCallback(this, 1));
        showAutoUpdates();
    }

    @Override
    protected void showAutoUpdate(int section) {
        // Live shows four overlay views with its bar, while movies and series show one each; any
        // section other than 0 or 1 is treated as series.
        if (section == 0) {
            tvProgress = 0;
            runBar(tvProgressBar, tvHandler, new MovieProgressTicker(this, 0),
                    R.id.update_live_icon, R.id.update_live_frame, R.id.update_live_dim, R.id.update_progress_live);
        } else if (section == 1) {
            moviesProgress = 0;
            runBar(moviesProgressBar, moviesHandler, new MovieProgressTicker(this, 1), R.id.update_movies);
        } else {
            seriesProgress = 0;
            runBar(seriesProgressBar, seriesHandler, new MovieProgressTicker(this, 2), R.id.update_series);
        }
    }

    /** The slides are the first movies of the catalogue that have a picture. */
    private void startSlides() {
        // The index is reset together with the list, so showSlide reads index 0 of the new list.
        AppState.slides.clear();
        AppState.slideIndex = 0;
        for (Object item : (List<?>) dbHelper.getMovies()) {
            MovieItem movie = (MovieItem) item;
            // Only movies with a non-empty icon qualify. For example, if only the catalogue's 3rd,
            // 5th and 9th movies have pictures, those three are the slides; the loop stops at the
            // tenth match.
            if (movie.icon != null && !movie.icon.isEmpty()) {
                AppState.slides.add(movie);
                if (AppState.slides.size() == 10) {
                    break;
                }
            }
        }
        // With no slides, no runnable is posted and slideRunnable stays null, which lets
        // onDateChanged start the slideshow once movies arrive.
        if (AppState.slides.isEmpty()) {
            return;
        }
        showSlide();
        slideRunnable = new UiTaskRunnable(23, this);
        // The first change comes 20000 ms (20 s) after the first slide shows.
        handler.postDelayed(slideRunnable, 20000L);
    }

    /** Shows the current slide: its title, and its picture as the backdrop and the colours. */
    public void showSlide() {
        MovieItem movie = AppState.slides.get(AppState.slideIndex);
        ((TextView) findViewById(R.id.backdrop_title)).setText(movie.name);
        findViewById(R.id.progress_backdrop).setVisibility(View.VISIBLE);
        // The same picture is loaded twice: once into the backdrop with ImageLoadCallback, and
        // once as a bitmap for MovieBitmapTarget.
        Glide.with(this).load(movie.icon).listener(new ImageLoadCallback(this, 0)).into(backdropView);
        Glide.with(this).asBitmap().load(movie.icon).into(new MovieBitmapTarget(this));
    }

    /** The new counts; the first movies loaded start the slideshow. */
    @Override
    protected void onDateChanged(String key) {
        showCounts();
        // The null check keeps a running slideshow from being started a second time.
        if (key.equals("date_movies") && slideRunnable == null) {
            startSlides();
        }
    }

    @Override
    protected DateCheckListener updateCallback(int section) {
        // Live uses TvDateCheckCallback mode 0, movies uses mode 2, and any other section gets
        // SeriesDateCheckCallback.
        return section == 0 ? new TvDateCheckCallback(this, 0)
                : section == 1 ? new TvDateCheckCallback(this, 2) : new SeriesDateCheckCallback(this);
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
        new MovieNavigationAction(this, 0).logout();
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending callback and message, slides and ticks alike.
        handler.removeCallbacksAndMessages(null);
        tvHandler.removeCallbacksAndMessages(null);
        moviesHandler.removeCallbacksAndMessages(null);
        seriesHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
