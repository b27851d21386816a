/*
 * Shows the login choices as a two-column grid, and hands clicks on them to a SelectionCallback
 * that is given the same list. onCreate builds the list in a fixed order, leaving out an entry
 * when its flag in the "welmetro_sph" preferences is false, and on TV it also leaves out local
 * storage. A UiTaskRunnable is posted to run 600 ms after setup. onKeyDown catches the hardware
 * back key and sends it to onBackPressed. On TV, onBackPressed uses the platform's default back
 * behaviour; on other devices it uses ActivityHelper.goBack.
 */
package evderex.player.activity;

import click.ActivityClickListener;

import selection.SelectionCallback;

import recycler.DisabledItemAnimator;

import navigation.ActivityHelper;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.ActionDispatcher;
import app.callback.UiTaskRunnable;

import java.util.ArrayList;

import evderex.player.R;
import evderex.player.util.AppCompatActivity;
import evderex.player.util.PlayerUtils;

import model.SelectItem;

import adapter.DateAdapter;

/**
 * Start screen that lists the login methods. Most entries can be switched off by flags in the
 * "welmetro_sph" preferences.
 */
public class SelectPlayerActivity extends AppCompatActivity {

    public static final int DEFAULT_FLAG = 0;

    @Override
    public final void onBackPressed() {
        // On TV the platform's default back behaviour applies; everywhere else
        // ActivityHelper.goBack decides where the user lands.
        if (PlayerUtils.isTvMode(SelectPlayerActivity.this)) {
            super.onBackPressed();
        } else {
            ActivityHelper.goBack(SelectPlayerActivity.this);
        }
    }

    @Override
    public final int setContentViewID() {
        return R.layout.activity_select_player;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen is locked to landscape before the window, theme and display helpers run.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        PlayerUtils.setupWindow(this);
        PlayerUtils.setupTheme(this);
        PlayerUtils.setupDisplay(this);
        // Read once here; it decides whether the local storage entry is offered and whether the
        // grid takes focus at the end.
        Boolean tv = PlayerUtils.isTvMode(SelectPlayerActivity.this);

        View rootView = findViewById(R.id.root_layout);
        rootView.setBackgroundResource(PlayerUtils.getBackgroundRes(this));

        ActionDispatcher actionDispatcher = new ActionDispatcher(SelectPlayerActivity.this);
        
        // A flag that is missing from this file counts as true, so a fresh install with no stored
        // flags shows every entry.
        SharedPreferences prefs = getSharedPreferences("welmetro_sph", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.grid_change_player);
        // The span count is two whether it is read from the constructor or from the setter call
        // that follows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setSpanCount(2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setItemAnimator(new DisabledItemAnimator());
        recyclerView.setHasFixedSize(true);

        // The Handler is bound to this thread's looper, so the runnable runs on the UI thread 600
        // ms later, after onCreate has finished building the grid.
        new Handler().postDelayed(new UiTaskRunnable(8, this), 600);


        // The list order is the grid order. The five flagged entries pass false as the third
        // argument, and the three entries added after them pass true.
        ArrayList<SelectItem> playerTypeArrayList = new ArrayList<>();
        if (Boolean.TRUE.equals(prefs.getBoolean("select_xui", true))) {
            playerTypeArrayList.add(new SelectItem(getString(R.string.login_with_xui), R.drawable.ic_xui_account, false));
        }
        if (Boolean.TRUE.equals(prefs.getBoolean("select_stream", true))) {
            playerTypeArrayList.add(new SelectItem(getString(R.string.stream_login), R.drawable.ic_stream_account, false));
        }
        if (Boolean.TRUE.equals(prefs.getBoolean("select_playlist", true))) {
            playerTypeArrayList.add(new SelectItem(getString(R.string.playlist_file), R.drawable.ic_playlist, false));
        }
        if (Boolean.TRUE.equals(prefs.getBoolean("select_device_id", true))) {
            playerTypeArrayList.add(new SelectItem(getString(R.string.device_id), R.drawable.ic_device_in, false));
        }
        if (Boolean.TRUE.equals(prefs.getBoolean("select_single", true))) {
            playerTypeArrayList.add(new SelectItem(getString(R.string.add_playlist_url), R.drawable.ic_playlist_url, false));
        }
        // These two entries have no flag and are always in the list.
        playerTypeArrayList.add(new SelectItem(getString(R.string.sign_in_with_username), R.drawable.user, true));
        playerTypeArrayList.add(new SelectItem(getString(R.string.add_stalker_portal), R.drawable.ic_stalker_portal, true));
        // Local storage is offered only when both checks pass: its flag is true and the device is
        // not in TV mode.
        if (Boolean.TRUE.equals(prefs.getBoolean("is_local_storage", true))) {
            if(!tv) playerTypeArrayList.add(new SelectItem(getString(R.string.btn_local_storage), R.drawable.ic_hard_disk, true));
        }

        // Hidden entries are left out of the list rather than disabled, so positions shift. For
        // example, with select_xui off, position 0 is the stream login. The callback holds this
        // same list.
        DateAdapter selectPlayerAdapter = new DateAdapter(playerTypeArrayList, new SelectionCallback(SelectPlayerActivity.this, 12, playerTypeArrayList), 3);
        recyclerView.setAdapter(selectPlayerAdapter);

        // On TV the grid takes focus so key navigation starts in it.
        if (tv) {
            recyclerView.requestFocus();
        }


        findViewById(R.id.btn_back).setOnClickListener(new ActivityClickListener(16, this));
    }


    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only key-down events are handled. Back goes through onBackPressed so it gets the same
        // TV/non-TV choice, and home is passed to PlayerUtils. Both return true, so the event goes
        // no further.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    onBackPressed();
                    return true;
                case KeyEvent.KEYCODE_HOME:
                    PlayerUtils.handleHomeKey(this);
                    return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


}
