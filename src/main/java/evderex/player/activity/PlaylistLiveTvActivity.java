package evderex.player.activity;

import adapter.ChannelAdapter;
import adapter.DateAdapter;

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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.task.ListLoadTask;
import app.task.PlaylistPageTask;

import callback.ActivityHolder;
import callback.HelperUtils;
import callback.PlaylistLiveTvCallbacks;

import java.util.ArrayList;

import evderex.player.R;
import evderex.player.dispatch.TaskDispatcher;
import evderex.player.util.AppCompatActivity;
import evderex.player.util.PlayerUtils;

import model.CategoryItem;
import progress.SyncManager;

/**
 * The playlist's live streams: its groups on the left (each once), the chosen group's streams,
 * paged, on the right. The search box lists the streams of every group whose name holds the typed
 * text; a stream plays in the live player.
 */
public class PlaylistLiveTvActivity extends AppCompatActivity {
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
    // categories holds model.CategoryItem rows, channels the listed model.FavoriteItem rows.
    public ArrayList categories;
    public ArrayList channels;
    public ProgressBar progressBar;
    public FrameLayout emptyContainer;
    public RecyclerView categoryList;
    public RecyclerView channelList;
    public SyncManager loadingDialog;
    public ChannelAdapter categoryAdapter;
    public DateAdapter channelAdapter;
    public PlaylistPageTask loadTask;
    /** The search text; while it is not empty the list holds the search results. */
    public String query = "";

    @Override
    public int setContentViewID() {
        return R.layout.activity_playlist_live;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        PlayerUtils.hideSystemUi(this);
        ((TextView) findViewById(R.id.pageName)).setText(getString(R.string.playlist_live));
        findViewById(R.id.back).setOnClickListener(v -> finish());
        if (PlayerUtils.isTelevision(this)) {
            findViewById(R.id.back).setVisibility(View.GONE);
        }
        progressBar = (ProgressBar) findViewById(R.id.loading);
        emptyContainer = (FrameLayout) findViewById(R.id.empty_layout);
        categoryList = (RecyclerView) findViewById(R.id.categories_list);
        channelList = (RecyclerView) findViewById(R.id.playlist_view);
        loadingDialog = new SyncManager(this);

        LinearLayoutManager channelLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        channelList.setLayoutManager(channelLayoutManager);
        HelperUtils.setupRecyclerView(channelList);
        channelList.addOnScrollListener(new ActivityHolder(this, channelLayoutManager, ActivityHolder.KIND_PLAYLIST_LIVE));
        categoryList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        HelperUtils.setupRecyclerView(categoryList);

        channels = new ArrayList();
        categories = new ArrayList();
        // TaskDispatcher 27 lists the groups and loads the first one.
        new Handler().postDelayed(() -> new ListLoadTask(this, ListLoadTask.TYPE_PLAYLIST_LIVE, new TaskDispatcher(27, this)).execute(), 0L);
    }

    /** Loads the next page of the listed group (or of the search). */
    public final void loadContent() {
        isLoading = true;
        loadTask = new PlaylistPageTask(this, PlaylistPageTask.MODE_PLAYLIST_LIVE, selectedCategory, query, page,
                new PlaylistLiveTvCallbacks(this, PlaylistLiveTvCallbacks.KIND_PAGE));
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
        channels.clear();
        if (channelAdapter != null) {
            channelAdapter.notifyDataSetChanged();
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

    /** Shows the list when it has streams, otherwise the empty view. */
    public final void refreshEmptyState() {
        if (!channels.isEmpty()) {
            channelList.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.GONE);
            return;
        }
        channelList.setVisibility(View.GONE);
        emptyContainer.setVisibility(View.VISIBLE);
        emptyContainer.removeAllViews();
        emptyContainer.addView(LayoutInflater.from(this).inflate(R.layout.my_empty_view, emptyContainer, false));
    }

    /** The playlist has no streams: the empty view is shown. */
    public final void showLoadError() {
        progressBar.setVisibility(View.GONE);
        channels.clear();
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
