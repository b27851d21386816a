package evderex.player.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import account.AccountStore;
import adapter.CategoryAdapter;
import app.callback.ActivityTask;
import app.welmetro.store.PlaylistStore;
import callback.RecyclerHelper;
import evderex.player.R;
import evderex.player.util.AppCompatActivity;
import evderex.player.util.PlayerUtils;
import model.CategoryItem;
import progress.SyncManager;

/**
 * The live categories of the signed-in account (ActivityTask 1) in a grid; the search box filters
 * them. A tile opens the live TV screen at that category (opener); its EPG button opens the
 * category's programme guide in the style the settings chose (app.callback.CategoryClickListener).
 */
public class CategoriesActivity extends AppCompatActivity {

    public static final int INITIAL_FLAG = 0;

    public final ArrayList categories = new ArrayList();
    public PlaylistStore helper;
    /** The settings ("is_theme_epg" picks the EPG style). */
    public AccountStore settings;
    public SyncManager progressDialog;
    public CategoryAdapter adapter;
    public RecyclerView recyclerView;
    public FrameLayout emptyContainer;
    public final Opener opener = new Opener();

    /** The search box: filters the category grid by name. */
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

    /** Opens a category: the live TV screen with the category's id and name as extras. */
    public final class Opener {
        public final void open(int position) {
            CategoryItem category = (CategoryItem) categories.get(position);
            Intent intent = new Intent(CategoriesActivity.this, LiveTvActivity.class);
            intent.putExtra("cat_id", category.id);
            intent.putExtra("cat_name", category.name);
            startActivity(intent);
        }
    }

    @Override
    public final int setContentViewID() {
        return R.layout.activity_categories;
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
        progressDialog = new SyncManager(this);
        helper = new PlaylistStore(this, 26);
        settings = new AccountStore(this);
        emptyContainer = findViewById(R.id.empty);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        RecyclerHelper.applyStyle(recyclerView);
        recyclerView.setHasFixedSize(true);

        new ActivityTask(1, this).execute(new String[0]);
    }

    /** The grid when there are categories, else the no-data view. */
    public final void refreshEmptyState() {
        if (!categories.isEmpty()) {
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
