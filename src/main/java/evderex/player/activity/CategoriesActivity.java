/*
 * Grid screen of live categories. onCreate builds the store, settings, empty view and a two-column
 * grid, then starts ActivityTask 1 to fill categories and the adapter. The search watcher forwards
 * typed text to the adapter's filter. Opener turns a grid position into an intent for the live TV
 * screen, reading the category from the categories list. refreshEmptyState swaps between the grid
 * and the no-data view according to whether that list holds anything.
 */
package evderex.player.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import account.AccountStore;
import adapter.CategoryAdapter;
import app.callback.ActivityTask;
import app.welmetro.store.PlaylistStore;
import evderex.player.R;
import evderex.player.util.PlayerUtils;
import model.CategoryItem;
import progress.SyncManager;

/**
 * The live categories of the signed-in account (ActivityTask 1) in a grid; the search box filters
 * them. A tile opens the live TV screen at that category (opener); its EPG button opens the
 * category's programme guide in the style the settings chose (app.callback.CategoryClickListener).
 */
public class CategoriesActivity extends ListScreenActivity {

    public static final int INITIAL_FLAG = 0;

    /**
     * Raw list, filled by the loading task; Opener reads categories from it by grid position.
     */
    public final ArrayList categories = new ArrayList();
    public PlaylistStore helper;
    /** The settings ("is_theme_epg" picks the EPG style). */
    public AccountStore settings;
    public CategoryAdapter adapter;
    public RecyclerView recyclerView;
    public FrameLayout emptyContainer;
    /**
     * Opener is an inner class, so it reads categories and starts activities through this screen.
     */
    public final Opener opener = new Opener();

    /** The search box: filters the category grid by name. */
    public final TextWatcher searchWatcher = PlayerUtils.searchWatcher(false, text -> {
        // Text can arrive before the load task has created the adapter; until then, typing does
        // nothing.
        if (adapter != null) {
            adapter.filter(text);
        }
    });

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
        progressDialog = new SyncManager(this);
        helper = new PlaylistStore(this, 26);
        settings = new AccountStore(this);
        emptyContainer = findViewById(R.id.empty);
        // Two columns; setupList is given the layout manager and returns the list for the lines
        // that follow.
        recyclerView = setupList(R.id.recycler_view, new GridLayoutManager(this, 2));
        recyclerView.setHasFixedSize(true);

        // An empty argument array: the task gets what it needs from this activity's fields.
        new ActivityTask(1, this).execute(new String[0]);
    }

    /** The grid when there are categories, else the no-data view. */
    public final void refreshEmptyState() {
        // The flag passed is the negation of isEmpty: true shows the grid, false shows
        // emptyContainer.
        showList(recyclerView, emptyContainer, !categories.isEmpty());
    }
}
