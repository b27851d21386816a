/*
 * Sets up a landscape, screen-on screen with a two-column grid and a back button that is hidden on
 * television, then starts an ActivityTask with code 4 and no arguments as the last step of
 * onCreate. refreshVisibility switches between the grid and an inflated no-data view depending on
 * whether `items` is empty. It reads fields that onCreate assigns, so it must run after onCreate.
 * onDestroy dismisses the SyncManager dialog, and onKeyDown handles the back and menu keys.
 */
package evderex.player.activity.catchup;

import progress.SyncManager;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import callback.ActionHandler;
import app.callback.ActivityTask;
import callback.RecyclerHelper;

import helper.ScreenHelper;

import adapter.CategoryAdapter;

import java.util.ArrayList;

import app.welmetro.store.PlaylistStore;

import handler.CategoryClickHandler;

import ui.ClickListener;

import evderex.player.R;
import evderex.player.util.AppCompatActivity;
import evderex.player.util.PlayerUtils;

public class CatchUpActivity extends AppCompatActivity {

    public RecyclerView recyclerView;
    public FrameLayout emptyContainer;
    public PlaylistStore adapter;
    public ScreenHelper screenHelper;

    /**
     * Raw list, created empty in onCreate. refreshVisibility calls isEmpty on it, so it must be
     * assigned before any such call.
     */
    public ArrayList items;
    public final ActionHandler handler = new ActionHandler(CatchUpActivity.this, 8);

    public static final int INITIAL_VALUE = 0;

    public SyncManager loadingDialog;

    public CategoryAdapter pageLoader;

    @Override
    public final int setContentViewID() {
        return R.layout.activity_genre;
    }

    // The name the list task (ActivityTask 4) calls.
    public final void refreshEmptyState() {
        refreshVisibility();
    }

    // show the list, or an empty-state view when there are no items
    public final void refreshVisibility() {
        // When the list is non-empty, the grid is shown instead of the empty container. On
        // television, focus moves into the grid so remote navigation starts in the list.
        if (!items.isEmpty()) {
            this.recyclerView.setVisibility(View.VISIBLE);
            this.emptyContainer.setVisibility(View.GONE);
            if (PlayerUtils.isTelevision(this)) {
                this.recyclerView.requestFocus();
            }
        } else {
            this.recyclerView.setVisibility(View.GONE);
            this.emptyContainer.setVisibility(View.VISIBLE);
            // Clearing the container first means repeated calls with an empty list leave one
            // no-data view instead of stacking copies.
            this.emptyContainer.removeAllViews();

            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent; addView below attaches it to the empty container.
            View loadingCol = layoutInflater.inflate(R.layout.no_data, null);

            View progressBar = loadingCol.findViewById(R.id.progress_bar);
            // The no_data layout includes a progress bar, which is hidden here so the view shows a
            // settled empty state rather than loading.
            progressBar.setVisibility(View.GONE);

            this.emptyContainer.addView(loadingCol);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        PlayerUtils.keepScreenOn(this);
        PlayerUtils.setupWindow(this);
        PlayerUtils.setupOrientation(this);

        View mainRoot = findViewById(R.id.root);
        mainRoot.setBackgroundResource(PlayerUtils.getBackgroundResource(this));

        View back = findViewById(R.id.back_iv);
        back.setOnClickListener(new ClickListener(20, this));
        if (PlayerUtils.isTelevision(this)) {
            // On television the on-screen back button is hidden, and the remote's back key is
            // handled in onKeyDown instead.
            back.setVisibility(View.GONE);
        }
        this.loadingDialog = new SyncManager(this);

        this.adapter = new PlaylistStore(this, 26);
        this.screenHelper = new ScreenHelper(this, 16, new CategoryClickHandler(this));
        
        // These fields are assigned before the task starts at the end of onCreate, so
        // refreshVisibility can read them.
        this.items = new ArrayList();
        this.emptyContainer = findViewById(R.id.empty);

        this.recyclerView = findViewById(R.id.recycler_view);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setSpanCount(2);

        this.recyclerView.setLayoutManager(layoutManager);
        RecyclerHelper.applyStyle(this.recyclerView);
        this.recyclerView.setHasFixedSize(true);

        ActivityTask act = new ActivityTask(4, this);
        // Runs last, after every view and helper exists. The empty array passes no arguments.
        act.execute(new String[0]);
    }

    @Override
    public final void onDestroy() {
        SyncManager syncManager = this.loadingDialog;
        // The null check covers the case where the dialog was never created. Only a showing dialog
        // is cancelled, and this happens before super.onDestroy.
        if (syncManager != null && syncManager.isShowing()) {
            this.loadingDialog.cancel();
        }
        super.onDestroy();
    }

    // back closes the screen, the remote's menu key opens the menu (the home screen)
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Only the key-down action is handled here; key-up and repeats fall through to super, so
        // each press acts once.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish();
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_MENU) {
                PlayerUtils.handleHomeKey(this);
                return true;
            }
        }
        // Other keys, and events that are not ACTION_DOWN, get the default handling.
        return super.onKeyDown(keyCode, keyEvent);
    }
}
