/*
 * Pages live channels into a RecyclerView through PlaylistPageTask. loadContent starts a task for
 * the current page and query, and hands its result to the listener from pageListener. Scrolling
 * near the end asks for another page, and a changed search text resets paging through reload.
 * listMode, pageListener and editorKind are the hooks a subclass overrides to list another source
 * on the same screen.
 */
package evderex.player.activity;

import adapter.FilterAdapter;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.EditorActionListener;
import app.task.PlaylistPageTask;

import java.util.ArrayList;

import evderex.player.R;
import evderex.player.dispatch.TaskDispatcher;
import evderex.player.util.AppCompatActivity;
import evderex.player.util.PlayerUtils;

/**
 * Filter over the panel's live channels: every channel, paged, or those whose name holds the text
 * typed in the search box. A channel plays in the live player (callback.FilterItemListener).
 * TaskDispatcher 21 takes the pages.
 */
public class FilterActivity extends AppCompatActivity {
    public static final int INITIAL_FLAG = 0;

    // Paging as on the other list screens: isLoading while a page loads, isLastPage once a page
    // came back empty, isLoadMore when the page asked for is appended to the list.
    public Boolean isLoading = false;
    public Boolean isLastPage = false;
    public Boolean isLoadMore = false;
    /**
     * The page number passed to the next load; reload sets it back to 1.
     */
    public int page = 1;
    public ArrayList items = new ArrayList();
    public View progressBar;
    /** The list with its empty text. */
    public View contentView;
    public View emptyView;
    public RecyclerView recyclerView;
    public FilterAdapter adapter;
    public PlaylistPageTask loadTask;
    /**
     * Starts empty, so the first load lists every channel; it always holds trimmed text.
     */
    public String query = "";

    @Override
    public int setContentViewID() {
        return R.layout.activity_filter;
    }

    /** The list mode of PlaylistPageTask and the page listener; the playlist filter changes both. */
    public int listMode() {
        return PlaylistPageTask.MODE_LIVE_ALL;
    }

    public TaskDispatcher pageListener() {
        // A new dispatcher is made for every load, each holding this activity.
        return new TaskDispatcher(21, this);
    }

    /**
     * The kind handed to EditorActionListener for the search box; the playlist filter returns 2.
     */
    public int editorKind() {
        return 1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressBar = findViewById(R.id.loading);
        contentView = findViewById(R.id.content_view);
        emptyView = findViewById(R.id.tv_filter_empty);
        recyclerView = (RecyclerView) findViewById(R.id.filter_list);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // Near the end of the list the next page is asked for.
                if (dy > 0 && !Boolean.TRUE.equals(isLoading) && !Boolean.TRUE.equals(isLastPage)
                        && layoutManager.findLastVisibleItemPosition() + 3 >= layoutManager.getItemCount()) {
                    isLoadMore = Boolean.TRUE;
                    loadContent();
                }
            }
        });
        EditText searchBox = (EditText) findViewById(R.id.edit_text_search);
        searchBox.setOnEditorActionListener(new EditorActionListener(this, editorKind()));
        searchBox.addTextChangedListener(PlayerUtils.searchWatcher(false, text -> {
            // Trimmed text is compared, so adding a trailing space does not reload.
            if (!text.trim().equals(query)) {
                query = text.trim();
                reload();
            }
        }));
        loadContent();
    }

    /** Loads the next page. */
    public final void loadContent() {
        // Set before the task starts, so the scroll listener cannot request the same page again
        // meanwhile.
        isLoading = Boolean.TRUE;
        loadTask = new PlaylistPageTask(this, listMode(), null, query, page, pageListener());
        loadTask.execute();
    }

    /** Lists from the first page again (the search text changed); a running load is cancelled. */
    public final void reload() {
        if (loadTask != null) {
            // The old load is cancelled before paging is reset.
            loadTask.cancel(true);
        }
        isLastPage = Boolean.FALSE;
        isLoadMore = Boolean.FALSE;
        page = 1;
        // Items are emptied and the adapter told before the first page loads, so the old results
        // vanish at once.
        items.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        loadContent();
    }

    /** Shows the list, and the empty text when nothing is listed. */
    public final void updateEmptyView() {
        // The content view is always shown; exactly one of the empty text and the list is visible.
        contentView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        super.onDestroy();
    }
}
