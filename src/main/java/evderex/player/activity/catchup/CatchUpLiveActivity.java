package evderex.player.activity.catchup;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.callback.ActivityTask;
import app.welmetro.store.PlaylistStore;
import callback.RecyclerHelper;
import evderex.player.R;
import evderex.player.util.AppCompatActivity;
import evderex.player.util.PlayerUtils;
import list.ListAdapter;
import progress.SyncManager;

/**
 * The archived channels (tv_archive 1) of one catch-up category (extras cat_id, cat_name), read
 * from the signed-in account's catalogue by ActivityTask 6; the search box filters them and a
 * channel opens its programmes by day (handler.LiveClickHandler).
 */
public class CatchUpLiveActivity extends AppCompatActivity {

    public static final int INITIAL_FLAG = 0;

    public RecyclerView recyclerView;
    public FrameLayout emptyContainer;
    public PlaylistStore helper;
    public String categoryId;
    public final ArrayList streams = new ArrayList();
    public ListAdapter adapter;
    public SyncManager progressDialog;

    /** The search box: filters the channel list by name. */
    public final TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (adapter != null) {
                adapter.filter(s.toString());
            }
        }
    };

    @Override
    public final int setContentViewID() {
        return R.layout.activity_catch_up_live;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        PlayerUtils.keepScreenOn(this);
        PlayerUtils.setupWindow(this);
        PlayerUtils.setupOrientation(this);
        findViewById(R.id.root).setBackgroundResource(PlayerUtils.getBackgroundResource(this));

        View back = findViewById(R.id.back_iv);
        back.setOnClickListener(v -> finish());
        if (PlayerUtils.isTelevision(this)) {
            back.setVisibility(View.GONE);
        }
        categoryId = getIntent().getStringExtra("cat_id");
        String categoryName = getIntent().getStringExtra("cat_name");
        if (categoryName != null) {
            ((TextView) findViewById(R.id.tv_title)).setText(categoryName);
        }

        progressDialog = new SyncManager(this);
        helper = new PlaylistStore(this, 26);
        emptyContainer = findViewById(R.id.empty);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        RecyclerHelper.applyStyle(recyclerView);
        recyclerView.setHasFixedSize(true);

        new ActivityTask(6, this).execute(new String[0]);
    }

    /** The channel list when there are channels, else the no-data view. */
    public final void refreshEmptyState() {
        if (!streams.isEmpty()) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.GONE);
            if (PlayerUtils.isTelevision(this)) {
                recyclerView.requestFocus();
            }
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);
            emptyContainer.removeAllViews();
            View noData = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.no_data, null);
            noData.findViewById(R.id.progress_bar).setVisibility(View.GONE);
            emptyContainer.addView(noData);
        }
    }

    @Override
    public final void onDestroy() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
        super.onDestroy();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish();
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_HOME) {
                PlayerUtils.handleHomeKey(this);
                return true;
            }
        }
        return super.onKeyDown(keyCode, keyEvent);
    }
}
