/*
 * Base for the playlist browse screens: a left list of groups and a right list of rows, loaded
 * page by page through PlaylistPageTask. onCreate sets up the group list and posts a ListLoadTask
 * whose TaskDispatcher fills categories and loads the first group. loadCategory and the search
 * watcher both end in reload, which cancels the running page task, resets the paging fields and
 * empties the rows before loadContent asks for page 1. Subclasses supply the row list, its view,
 * its adapter and the page listener. The paging flags and page number are public fields; reload
 * resets them and loadContent only sets isLoading.
 */
package evderex.player.activity;

import adapter.ChannelAdapter;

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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.task.ListLoadTask;
import app.task.PlaylistPageTask;

import callback.ActivityHolder;
import callback.HelperUtils;

import java.util.ArrayList;

import evderex.player.R;
import evderex.player.dispatch.TaskDispatcher;
import evderex.player.util.AppCompatActivity;
import evderex.player.util.PlayerUtils;

import listener.ListLoadListener;

import model.CategoryItem;
import progress.SyncManager;

/**
 * What the playlist's live and movie screens share: the playlist's groups on the left (each once),
 * the chosen group's rows, paged, on the right, and the search box that lists the rows of every
 * group whose name holds the typed text. Each screen names its rows, their list and adapter.
 */
public abstract class PlaylistBrowseActivity extends AppCompatActivity {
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
    /** The model.CategoryItem rows. */
    public ArrayList categories;
    public ProgressBar progressBar;
    public FrameLayout emptyContainer;
    public RecyclerView categoryList;
    public SyncManager loadingDialog;
    /**
     * Never assigned in this class; loadCategory dereferences it, so it must be set before a group
     * is picked.
     */
    public ChannelAdapter categoryAdapter;
    /**
     * The page task running or last started, kept so reload and onDestroy can cancel it.
     */
    public PlaylistPageTask loadTask;
    /** The search text; while it is not empty the list holds the search results. */
    public String query = "";

    // The screen's title, its ListLoadTask type and TaskDispatcher kind for the groups, and its
    // PlaylistPageTask mode for the pages.
    public final int titleId;
    /**
     * E.g. the live screen passes 27 as dispatch kind and the movie screen 28.
     */
    public final int categoriesType;
    public final int categoriesDispatchKind;
    public final int pageMode;

    /**
     * Each subclass passes fixed values and the fields are final, so a screen's kinds never
     * change.
     */
    protected PlaylistBrowseActivity(int titleId, int categoriesType, int categoriesDispatchKind, int pageMode) {
        this.titleId = titleId;
        this.categoriesType = categoriesType;
        this.categoriesDispatchKind = categoriesDispatchKind;
        this.pageMode = pageMode;
    }

    /** The listed rows. */
    public abstract ArrayList items();

    /** The list that shows the rows. */
    public abstract RecyclerView itemList();

    /** The rows' adapter (null until the first page came). */
    public abstract RecyclerView.Adapter itemAdapter();

    /** The listener told about each loaded page. */
    protected abstract ListLoadListener pageListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locked to landscape for the side-by-side lists.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        PlayerUtils.hideSystemUi(this);
        ((TextView) findViewById(R.id.pageName)).setText(getString(titleId));
        findViewById(R.id.back).setOnClickListener(v -> finish());
        // On a TV the back view is hidden; the back key still finishes through onKeyDown.
        if (PlayerUtils.isTelevision(this)) {
            findViewById(R.id.back).setVisibility(View.GONE);
        }
        progressBar = (ProgressBar) findViewById(R.id.loading);
        emptyContainer = (FrameLayout) findViewById(R.id.empty_layout);
        categoryList = (RecyclerView) findViewById(R.id.categories_list);
        loadingDialog = new SyncManager(this);

        categoryList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        HelperUtils.setupRecyclerView(categoryList);

        // Empty until the group task fills it; loadCategory returns early while it is empty.
        categories = new ArrayList();
        // The TaskDispatcher (27 live, 28 movies) lists the groups and loads the first one.
        new Handler().postDelayed(() -> new ListLoadTask(this, categoriesType, new TaskDispatcher(categoriesDispatchKind, this)).execute(), 0L);
    }

    /** Sets up the rows' list; scrolling near its end loads the next page (ActivityHolder kind). */
    protected final void setUpItemList(RecyclerView list, LinearLayoutManager layoutManager, int scrollKind) {
        list.setLayoutManager(layoutManager);
        HelperUtils.setupRecyclerView(list);
        // The ActivityHolder watches scrolling through this layout manager; scrollKind tells it
        // which screen it serves.
        list.addOnScrollListener(new ActivityHolder(this, layoutManager, scrollKind));
    }

    /** Loads the next page of the listed group (or of the search). */
    public final void loadContent() {
        // Set before the task starts; nothing in this class clears it.
        isLoading = true;
        // The task takes the current group, query and page; changing any of them later needs
        // reload to take effect.
        loadTask = new PlaylistPageTask(this, pageMode, selectedCategory, query, page, pageListener());
        loadTask.execute();
    }

    /** Lists the group at this position from its first page. */
    public final void loadCategory(int position) {
        // Out-of-range positions, including any pick while categories is still empty, do nothing.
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
        // Reached only when the box is already empty.
        reload();
    }

    /** Empties the list and loads its first page again; a running load is cancelled. */
    public final void reload() {
        // Cancelled first so a page from the old group or query does not land in the new list.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        isPending = false;
        isLastPage = false;
        page = 1;
        // Cleared before notifying so the adapter shows an empty list during the load; the adapter
        // may still be null before the first page.
        items().clear();
        if (itemAdapter() != null) {
            itemAdapter().notifyDataSetChanged();
        }
        loadContent();
    }

    public final TextWatcher searchWatcher = PlayerUtils.searchWatcher(false, text -> {
        // Compared trimmed, so e.g. "news" then "news " keeps the same query and does not reload.
        if (!text.trim().equals(query)) {
            query = text.trim();
            reload();
        }
    });

    /** Shows the list when it has rows, otherwise the empty view. */
    public final void refreshEmptyState() {
        if (!items().isEmpty()) {
            itemList().setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.GONE);
            return;
        }
        itemList().setVisibility(View.GONE);
        emptyContainer.setVisibility(View.VISIBLE);
        // Old empty views are removed first, so repeated calls keep a single copy.
        emptyContainer.removeAllViews();
        emptyContainer.addView(LayoutInflater.from(this).inflate(R.layout.my_empty_view, emptyContainer, false));
    }

    /** The playlist has no rows: the empty view is shown. */
    public final void showLoadError() {
        progressBar.setVisibility(View.GONE);
        items().clear();
        refreshEmptyState();
    }

    @Override
    protected void onDestroy() {
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        // Dismissed if still showing so the dialog is not left attached to a destroyed screen.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always finishes here, bypassing the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
