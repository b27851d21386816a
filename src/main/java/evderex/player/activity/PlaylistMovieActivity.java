package evderex.player.activity;

import adapter.ChannelAdapter;
import adapter.MovieAdapter;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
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

import app.task.ListLoadTask;
import app.task.PlaylistPageTask;

import callback.ActivityHolder;
import callback.HelperUtils;
import callback.PlaylistMovieCallbacks;

import java.util.ArrayList;

import evderex.player.R;
import evderex.player.dispatch.TaskDispatcher;
import evderex.player.util.AppCompatActivity;
import evderex.player.util.PlayerUtils;

import model.CategoryItem;
import progress.SyncManager;

/**
 * The playlist's movie files: their groups on the left (each once), the chosen group's files,
 * paged, in a grid on the right. The search box lists the files of every group whose name holds
 * the typed text; a file plays in the single-URL player.
 */
public class PlaylistMovieActivity extends AppCompatActivity {
    public static final int INITIAL_FLAG = 0;

    // Paging: isLoading while a page loads, isLastPage once a page came back empty, isPending when
    // the page asked for is a further one (appended to the list); page is the next page.
    public Boolean isLoading = false;
    public Boolean isPending = false;
    public Boolean isLastPage = false;
    public int page = 1;
    /** Name of the listed group (playlist groups have no id). */
    public String selectedCategory = "";
    public int selectedPosition = 0;
    // categories holds model.CategoryItem rows, movies the listed model.MovieItem rows.
    public ArrayList categories;
    public ArrayList movies;
    public ProgressBar progressBar;
    public FrameLayout emptyContainer;
    public RecyclerView categoryList;
    public RecyclerView movieList;
    public SyncManager loadingDialog;
    public ChannelAdapter categoryAdapter;
    public MovieAdapter movieAdapter;
    public PlaylistPageTask loadTask;
    /** The search text; while it is not empty the list holds the search results. */
    public String query = "";

    @Override
    public int setContentViewID() {
        return R.layout.activity_playlist_movie;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        PlayerUtils.hideSystemUi(this);
        ((TextView) findViewById(R.id.pageName)).setText(getString(R.string.playlist_movies));
        findViewById(R.id.back).setOnClickListener(v -> finish());
        if (PlayerUtils.isTelevision(this)) {
            findViewById(R.id.back).setVisibility(View.GONE);
        }
        progressBar = (ProgressBar) findViewById(R.id.loading);
        emptyContainer = (FrameLayout) findViewById(R.id.empty_layout);
        categoryList = (RecyclerView) findViewById(R.id.categories_list);
        movieList = (RecyclerView) findViewById(R.id.movie_list);
        loadingDialog = new SyncManager(this);

        // Five columns on touch devices, six on TV.
        GridLayoutManager movieLayoutManager = new GridLayoutManager(this, PlayerUtils.isTelevision(this) ? 6 : 5);
        movieList.setLayoutManager(movieLayoutManager);
        HelperUtils.setupRecyclerView(movieList);
        movieList.addOnScrollListener(new ActivityHolder(this, movieLayoutManager, ActivityHolder.KIND_PLAYLIST_MOVIES));
        categoryList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        HelperUtils.setupRecyclerView(categoryList);

        movies = new ArrayList();
        categories = new ArrayList();
        // TaskDispatcher 28 lists the groups and loads the first one.
        new Handler().postDelayed(() -> new ListLoadTask(this, ListLoadTask.TYPE_PLAYLIST_MOVIES, new TaskDispatcher(28, this)).execute(), 0L);
    }

    /** Loads the next page of the listed group (or of the search). */
    public final void loadContent() {
        isLoading = true;
        loadTask = new PlaylistPageTask(this, PlaylistPageTask.MODE_PLAYLIST_MOVIES, selectedCategory, query, page,
                new PlaylistMovieCallbacks(this, PlaylistMovieCallbacks.KIND_PAGE));
        loadTask.execute();
    }

    /** Lists the group at this position from its first page. */
    public final void loadCategory(int position) {
        if (position < 0 || position >= categories.size()) {
            return;
        }
        selectedPosition = position;
        selectedCategory = ((CategoryItem) categories.get(position)).name;
        categoryAdapter.setSelectedPosition(position);
        TextView searchBox = (TextView) findViewById(R.id.edit_text_search);
        if (searchBox.length() > 0) {
            // Clearing the box reloads the list (searchWatcher).
            searchBox.setText("");
            return;
        }
        reload();
    }

    /** Empties the list and loads its first page again; a running load is cancelled. */
    public final void reload() {
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        isPending = false;
        isLastPage = false;
        page = 1;
        movies.clear();
        if (movieAdapter != null) {
            movieAdapter.notifyDataSetChanged();
        }
        loadContent();
    }

    public final TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String text = s == null ? "" : s.toString().trim();
            if (!text.equals(query)) {
                query = text;
                reload();
            }
        }
    };

    /** Shows the grid when it has movie files, otherwise the empty view. */
    public final void refreshEmptyState() {
        if (!movies.isEmpty()) {
            movieList.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.GONE);
            return;
        }
        movieList.setVisibility(View.GONE);
        emptyContainer.setVisibility(View.VISIBLE);
        emptyContainer.removeAllViews();
        emptyContainer.addView(LayoutInflater.from(this).inflate(R.layout.my_empty_view, emptyContainer, false));
    }

    /** The playlist has no movie files: the empty view is shown. */
    public final void showLoadError() {
        progressBar.setVisibility(View.GONE);
        movies.clear();
        refreshEmptyState();
    }

    @Override
    protected void onDestroy() {
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
