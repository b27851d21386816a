/*
 * Lists the archived channels of one catch-up category. onCreate reads cat_id, sets the title from
 * cat_name, prepares the list and starts ActivityTask 6 on this activity. helper is a
 * PlaylistStore made with kind 26. streams holds the loaded channels, and refreshEmptyState
 * chooses between the list and the no-data view from it. Text typed in the search box is passed to
 * adapter.filter once an adapter exists.
 */
package evderex.player.activity.catchup;

import android.os.Bundle;
import android.text.TextWatcher;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.callback.ActivityTask;
import app.welmetro.store.PlaylistStore;
import evderex.player.R;
import evderex.player.util.PlayerUtils;
import evderex.player.activity.ListScreenActivity;
import list.ListAdapter;
import progress.SyncManager;

/**
 * The archived channels (tv_archive 1) of one catch-up category (extras cat_id, cat_name), read
 * from the signed-in account's catalogue by ActivityTask 6; the search box filters them and a
 * channel opens its programmes by day (handler.LiveClickHandler).
 */
public class CatchUpLiveActivity extends ListScreenActivity {

    public static final int INITIAL_FLAG = 0;

    public RecyclerView recyclerView;
    public FrameLayout emptyContainer;
    public PlaylistStore helper;
    public String categoryId;
    /**
     * Read by refreshEmptyState: the list shows only while this has entries.
     */
    public final ArrayList streams = new ArrayList();
    public ListAdapter adapter;

    /** The search box: filters the channel list by name. */
    public final TextWatcher searchWatcher = PlayerUtils.searchWatcher(false, text -> {
        // adapter is never assigned in this class, so text typed while it is still null is ignored
        // instead of throwing.
        if (adapter != null) {
            adapter.filter(text);
        }
    });

    @Override
    public final int setContentViewID() {
        return R.layout.activity_catch_up_live;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        categoryId = getIntent().getStringExtra("cat_id");
        showTitle("cat_name");

        progressDialog = new SyncManager(this);
        helper = new PlaylistStore(this, 26);
        emptyContainer = findViewById(R.id.empty);
        recyclerView = setupList(R.id.recycler_view, new LinearLayoutManager(this));
        // Fixed size lets RecyclerView skip re-measuring itself when its items change.
        recyclerView.setHasFixedSize(true);

        // Runs after helper and recyclerView exist, since the task is given this activity.
        new ActivityTask(6, this).execute(new String[0]);
    }

    /** The channel list when there are channels, else the no-data view. */
    public final void refreshEmptyState() {
        showList(recyclerView, emptyContainer, !streams.isEmpty());
    }
}
