/*
 * Home of a single-stream login. onCreate binds the stores, the list and the header buttons.
 * onResume reloads the saved streams every time through ActivityTask 11, which fills the shared
 * streams list. refreshEmptyState picks between the list and the empty text from that list's size.
 * Logout clears the account and restarts at the player selection as a new task.
 */
package evderex.player.activity.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import account.AccountStore;
import app.callback.ActivityTask;
import database.LocalDatabase;
import evderex.player.R;
import evderex.player.activity.AddSingleURLActivity;
import evderex.player.activity.SelectPlayerActivity;
import evderex.player.util.AppCompatActivity;
import evderex.player.util.PlayerUtils;

/**
 * The home of a single-stream login: the saved single streams (title and URL), loaded by
 * ActivityTask 11 into a list.ListAdapter; a pick plays the stream in the single-URL player
 * (binder.ImageCallbackBinder 10). The header adds a stream or logs out.
 */
public class SingleStreamActivity extends AppCompatActivity {
    public ArrayList streams;
    public LocalDatabase dbHelper;
    public AccountStore accountStore;
    public RecyclerView recyclerView;
    public FrameLayout emptyContainer;

    /** The list when there are streams, else the empty text; on TV the add button takes focus. */
    public final void refreshEmptyState() {
        // With a non-empty list, the list shows, the empty text hides and focus is not moved.
        if (!streams.isEmpty()) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.GONE);
            return;
        }
        recyclerView.setVisibility(View.GONE);
        emptyContainer.setVisibility(View.VISIBLE);
        // On a TV with no streams the add button is the only useful target, so it takes focus for
        // the remote.
        if (PlayerUtils.isTelevision(this)) findViewById(R.id.tv_add_stream).requestFocus();
    }

    @Override
    public final int setContentViewID() {
        return R.layout.activity_single_stream;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PlayerUtils.setupPlainScreen(this);

        dbHelper = new LocalDatabase(this);
        accountStore = new AccountStore(this);
        streams = new ArrayList();
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        emptyContainer = findViewById(R.id.empty_view_container);

        PlayerUtils.setupBack(this, findViewById(R.id.iv_back));
        findViewById(R.id.tv_add_stream).setOnClickListener(v -> startActivity(new Intent(this, AddSingleURLActivity.class)));
        findViewById(R.id.tv_logout).setOnClickListener(v -> {
            accountStore.logout();
            Intent intent = new Intent(this, SelectPlayerActivity.class);
            // NEW_TASK with CLEAR_TASK empties the back stack, so back cannot return to the
            // logged-out home.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        });
    }

    /** The list is read again each time the screen shows, so a stream added meanwhile appears. */
    @Override
    protected void onResume() {
        super.onResume();
        // The old rows are dropped and the adapter is notified before the task refills the list,
        // so the adapter never shows rows that are no longer in it.
        streams.clear();
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
        new ActivityTask(11, this).execute();
        checkActivation();
    }

    @Override
    public final void onDestroy() {
        // This is null-guarded because dbHelper is only set in onCreate.
        if (dbHelper != null) dbHelper.close();
        super.onDestroy();
    }
}
