/*
 * Lists saved users in a two-column grid and shows an empty view with the add button focused on TV
 * when there are none. onCreate creates the helpers and the users list, then starts ActivityTask,
 * and wires the add button to ActivityClickListener. refreshEmptyState decides between grid and
 * empty view from users. Back goes through ActivityHelper.goBack, and any shown loading dialog is
 * cancelled on destroy.
 */
package evderex.player.activity;

import click.ActivityClickListener;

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

import helper.ScreenHelper;

import app.callback.ActivityTask;
import callback.HelperUtils;

import java.util.ArrayList;

import evderex.player.R;
import evderex.player.util.AppCompatActivity;
import evderex.player.util.PlayerUtils;

import account.AccountStore;

import navigation.ActivityHelper;

public class UsersListActivity extends AppCompatActivity {
    public static final int INITIAL_FLAG = 0;
    
    public ArrayList users;
    public FrameLayout emptyContainer;
    public RecyclerView userList;
    public SyncManager loadingDialog;
    public ScreenHelper screenHelper;
    public AccountStore dialogHelper;

    /**
     * With users present, the grid is shown. Otherwise the grid is hidden, a fresh empty view
     * replaces the old one, and on TV the add button takes focus.
     */
    public final void refreshEmptyState() {
        if (!users.isEmpty()) {
            userList.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.GONE);
            return;
        }
        userList.setVisibility(View.GONE);
        emptyContainer.setVisibility(View.VISIBLE);
        if(PlayerUtils.isTvMode(this)) findViewById(R.id.tv_add_user).requestFocus();
        emptyContainer.removeAllViews();
        View emptyView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.my_noentry_view, null);
        emptyContainer.addView(emptyView);
    }

    @Override
    public final int setContentViewID() {
        return R.layout.activity_user_list;
    }

    @Override
    public final void onBackPressed() {
        ActivityHelper.goBack(UsersListActivity.this);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        PlayerUtils.setupWindow(this);
        PlayerUtils.setupTheme(this);
        PlayerUtils.setupDisplay(this);

        View rootView = findViewById(R.id.root_layout);
        rootView.setBackgroundResource(PlayerUtils.getBackgroundRes(this));

        screenHelper = new ScreenHelper(this, 16);
        dialogHelper = new AccountStore(this);
        loadingDialog = new SyncManager(this);
        // The list exists before ActivityTask starts, so it is never null when refreshEmptyState
        // reads it.
        users = new ArrayList();

        emptyContainer = (FrameLayout) findViewById(R.id.empty_view_container);
        // The user grid uses the series_list view id from this layout; its span count is two.
        userList = (RecyclerView) findViewById(R.id.series_list);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setSpanCount(2);
        userList.setLayoutManager(layoutManager);
        HelperUtils.setupRecyclerView(userList);
        userList.setHasFixedSize(true);

        new ActivityTask(3, this).execute();

        findViewById(R.id.tv_add_user).setOnClickListener(new ActivityClickListener(18, this));
    }

    @Override
    public final void onDestroy() {
        // A shown loading dialog is cancelled before the activity goes, which avoids leaking its
        // window.
        if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.cancel();
        super.onDestroy();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key takes the same route as onBackPressed.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            ActivityHelper.goBack(UsersListActivity.this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
