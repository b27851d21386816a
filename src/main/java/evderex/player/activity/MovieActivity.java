/*
 * Shows movies by category. A ListLoadTask posted after onCreate loads the category rows.
 * loadCategory maps a row to selectedCategory and categoryType, and loadMovies resets paging and
 * calls loadContent, whose LoadListTask hands each page to ActionCallback; the scroll listener
 * asks for later pages. searchMovies skips paging and fills the grid at once from PlaylistStore,
 * and refreshEmptyState keeps the grid and the empty view in step with movies. Only the latest
 * LoadListTask is kept in loadTask, and every new listing cancels it.
 */
package evderex.player.activity;

import progress.SyncManager;

import action.ActionCallback;

import adapter.ChannelAdapter;
import adapter.MovieAdapter;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.MovieCallbacks;
import app.callback.MovieClickListener;
import app.task.ListLoadTask;
import app.task.LoadListTask;
import app.welmetro.store.PlaylistStore;

import callback.ActivityHolder;
import callback.HelperUtils;

import java.util.ArrayList;

import evderex.player.R;
import evderex.player.dispatch.TaskDispatcher;
import evderex.player.util.AppCompatActivity;
import evderex.player.util.PlayerUtils;

import model.CategoryItem;

/**
 * Movie browser: the movie categories (the fixed favourites, recents and latest entries, then the
 * panel's) on the left, a paged grid of the chosen category's movies on the right. The search box
 * lists the movies whose name holds the typed text; a movie opens its details.
 */
public class MovieActivity extends AppCompatActivity {
    public static final int INITIAL_FLAG = 0;

    // Paging of the grid: isLoading while a page loads, isLastPage once a page came back empty (or
    // a fixed entry, which loads whole, came), isPending once a scroll asked for a further page;
    // page is the next page to load.
    public Boolean isLoading = false;
    public Boolean isPending = false;
    public Boolean isLastPage = false;
    public int page = 1;
    /** Id of the category listed (the fixed "01", "02", "03", or a panel category id). */
    public String selectedCategory = "0";
    /** 1 favourites, 2 recents, 3 latest, 0 a panel category (LoadListTask type). */
    public int categoryType = 0;
    /** Position of the listed category in categories. */
    public int selectedPosition = 3;
    // categories holds model.CategoryItem rows; movies the listed model.MovieItem rows.
    public ArrayList categories;
    public ArrayList movies;
    public ProgressBar progressBar;
    public FrameLayout emptyContainer;
    public RecyclerView categoryList;
    public RecyclerView movieList;
    public SyncManager loadingDialog;
    public ChannelAdapter categoryAdapter;
    public MovieAdapter movieAdapter;
    public LoadListTask loadTask;
    /** True while the grid lists search results instead of the category. */
    public boolean searching;

    @Override
    public final int setContentViewID() {
        return R.layout.activity_movie;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        PlayerUtils.setupWindow(this);
        PlayerUtils.setupTheme(this);
        PlayerUtils.hideSystemUi(this);
        ((TextView) findViewById(R.id.pageName)).setText(getString(R.string.dash_movies));
        findViewById(R.id.main_layout).setBackgroundResource(PlayerUtils.getBackgroundResource(this));
        findViewById(R.id.back).setOnClickListener(new MovieClickListener(this, 0));
        // On TV the remote's back key closes the screen.
        if (PlayerUtils.isTelevision(this)) {
            findViewById(R.id.back).setVisibility(View.GONE);
        }

        progressBar = (ProgressBar) findViewById(R.id.loading);
        emptyContainer = (FrameLayout) findViewById(R.id.empty_layout);
        categoryList = (RecyclerView) findViewById(R.id.categories_list);
        movieList = (RecyclerView) findViewById(R.id.movie_list);
        loadingDialog = new SyncManager(this);

        // Five columns on touch devices, six on TV.
        int columnCount = PlayerUtils.isTelevision(this) ? 6 : 5;
        GridLayoutManager movieLayoutManager = new GridLayoutManager(this, columnCount);
        movieList.setLayoutManager(movieLayoutManager);
        HelperUtils.setupRecyclerView(movieList);
        // The grid's size does not depend on its contents, so adapter changes skip a full relayout
        // of the RecyclerView.
        movieList.setHasFixedSize(true);
        // Scroll paging for the grid is left to ActivityHolder, which gets this grid's layout
        // manager.
        movieList.addOnScrollListener(new ActivityHolder(this, movieLayoutManager, ActivityHolder.KIND_MOVIES));

        categoryList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        HelperUtils.setupRecyclerView(categoryList);
        categoryList.setHasFixedSize(true);

        // The category chooser dialog, and the search screen for movies.
        findViewById(R.id.search_button).setOnClickListener(new MovieClickListener(this, 1));
        findViewById(R.id.settings_button).setOnClickListener(new MovieClickListener(this, 2));

        movies = new ArrayList();
        categories = new ArrayList();
        // The categories load once onCreate has returned; TaskDispatcher 25 lists them and loads
        // the first panel category.
        new Handler().postDelayed(() -> new ListLoadTask(this, ListLoadTask.TYPE_MOVIES, new TaskDispatcher(25, this)).execute(), 0L);
    }

    /** Loads the next page of the listed category. */
    public final void loadContent() {
        // A fresh task is created for each page with the current page, category and type. It
        // replaces the previous reference, so only the latest task can be cancelled.
        loadTask = new LoadListTask(this, page, selectedCategory, categoryType, new ActionCallback(ActionCallback.KIND_MOVIES, this));
        loadTask.execute();
    }

    /** Lists the category at this position of categories, from its first page. */
    public final void loadCategory(int position) {
        // Out-of-range positions, such as -1 or categories.size(), are ignored. categoryAdapter is
        // used without a null check, so the category list must be set up first.
        if (position < 0 || position >= categories.size()) {
            return;
        }
        selectedPosition = position;
        selectedCategory = ((CategoryItem) categories.get(position)).id;
        categoryAdapter.setSelectedPosition(position);
        // Ids "01", "02" and "03" are the fixed favourites, recents and latest entries.
        switch (selectedCategory) {
            case "01":
                categoryType = 1;
                break;
            case "02":
                categoryType = 2;
                break;
            case "03":
                categoryType = 3;
                break;
            default:
                categoryType = 0;
                break;
        }
        loadMovies();
    }

    /** Lists the category with this id again, from its first page. */
    public final void loadCategory(String categoryId) {
        // A linear search where the first match wins; an unknown id leaves the grid unchanged.
        for (int i = 0; i < categories.size(); i++) {
            if (((CategoryItem) categories.get(i)).id.equals(categoryId)) {
                loadCategory(i);
                return;
            }
        }
    }

    /**
     * Lists the selected category from its first page: the running load is cancelled, so a page
     * of the category left cannot land in the new list, and a search in progress is dropped.
     */
    public final void loadMovies() {
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        // searching is cleared before the box is emptied. If clearing the text calls searchMovies
        // with "", it returns at once instead of running loadMovies again.
        searching = false;
        TextView searchBox = (TextView) findViewById(R.id.edit_text_search);
        if (searchBox != null && searchBox.length() > 0) {
            searchBox.setText("");
        }
        isPending = false;
        isLastPage = false;
        // Set here, before loadContent, which does not set it itself.
        isLoading = true;
        page = 1;
        if (!movies.isEmpty()) {
            movies.clear();
        }
        // The adapter is told after clearing, so the grid drops old rows before the first page
        // arrives; on the first listing it may still be null.
        if (movieAdapter != null) {
            movieAdapter.notifyDataSetChanged();
        }
        loadContent();
    }

    /** Lists the movies whose name holds the text; empty text lists the category again. */
    public final void searchMovies(String text) {
        // Example: "  alien " becomes "alien"; null and spaces-only text count as empty.
        String query = text == null ? "" : text.trim();
        if (query.isEmpty()) {
            // Empty text after a search lists the category again; empty text with no search in
            // progress does nothing.
            if (searching) {
                loadMovies();
            }
            return;
        }
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        searching = true;
        // Search results come whole, so scrolling asks for no further page.
        isLastPage = true;
        isLoading = false;
        progressBar.setVisibility(View.GONE);
        movies.clear();
        // The results are returned directly and fill the grid in one step on the calling thread.
        movies.addAll(new PlaylistStore(this, 26).searchMovies(query));
        if (movieAdapter == null) {
            // The first listing may be a search, so the adapter is created here if no page has
            // made one yet.
            movieAdapter = new MovieAdapter(this, movies, new MovieCallbacks(this, 1));
            movieList.setAdapter(movieAdapter);
        } else {
            movieAdapter.notifyDataSetChanged();
        }
        refreshEmptyState();
    }

    /**
     * Created with the activity, before onCreate. It calls searchMovies, which uses progressBar
     * and movieList, so it must not fire before onCreate has set them.
     */
    public final TextWatcher searchWatcher = PlayerUtils.searchWatcher(true, this::searchMovies);

    /**
     * Shows the grid when movies are listed. Otherwise the grid is hidden and the empty view
     * shown; the container is emptied first, so repeated calls never stack empty views.
     */
    public final void refreshEmptyState() {
        if (!movies.isEmpty()) {
            movieList.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.GONE);
            return;
        }
        movieList.setVisibility(View.GONE);
        emptyContainer.setVisibility(View.VISIBLE);
        emptyContainer.removeAllViews();
        View emptyView = LayoutInflater.from(this).inflate(R.layout.my_empty_view, emptyContainer, false);
        emptyContainer.addView(emptyView);
    }

    /** The categories did not load (or there are none): the empty view is shown. */
    public final void showLoadError() {
        progressBar.setVisibility(View.GONE);
        // Emptying movies makes refreshEmptyState take its empty branch.
        if (!movies.isEmpty()) {
            movies.clear();
        }
        refreshEmptyState();
    }

    @Override
    public final void onDestroy() {
        // Cancelled so that a page still loading does not reach the destroyed screen.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        // Dismissed before destruction, so its window is not left attached to a finished activity.
        PlayerUtils.cancelDialog(loadingDialog);
        super.onDestroy();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // The shared back and home handling runs first; other keys fall through to the default
        // handling.
        return PlayerUtils.handleBackHome(this, keyCode, event) || super.onKeyDown(keyCode, event);
    }
}
