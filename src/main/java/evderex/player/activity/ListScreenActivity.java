/*
 * Gives the list screens one shared setup. onCreate fixes the orientation, keeps the screen on and
 * styles the window, background and back arrow. The helpers build a styled RecyclerView, show a
 * title from an intent extra, and switch between the list and a no-data view. Subclass layouts
 * need root and back_iv, plus tv_title when showTitle is used. onDestroy and onKeyDown are final,
 * so every subclass keeps the dialog cancel and the back and home handling.
 */
package evderex.player.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import callback.RecyclerHelper;
import evderex.player.R;
import evderex.player.util.AppCompatActivity;
import evderex.player.util.PlayerUtils;
import progress.SyncManager;

/**
 * The base of the list screens (categories, catch-up, search, EPG): landscape, kept on, the
 * themed background and a back arrow (back_iv) that finishes. Back finishes and HOME opens the
 * home screen; a showing progressDialog is cancelled when the screen goes.
 */
public abstract class ListScreenActivity extends AppCompatActivity {

    public SyncManager progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        PlayerUtils.keepScreenOn(this);
        PlayerUtils.setupWindow(this);
        PlayerUtils.setupOrientation(this);
        findViewById(R.id.root).setBackgroundResource(PlayerUtils.getBackgroundResource(this));
        PlayerUtils.setupBack(this, findViewById(R.id.back_iv));
    }

    /** The list of this id, laid out by the manager, with the live TV lists' row animations. */
    public final RecyclerView setupList(int id, RecyclerView.LayoutManager layout) {
        // The id must name a RecyclerView in the layout, or the assignment fails with a
        // ClassCastException.
        RecyclerView list = findViewById(id);
        list.setLayoutManager(layout);
        RecyclerHelper.applyStyle(list);
        return list;
    }

    /** The intent extra named, shown as the title when there is one. */
    public final String showTitle(String extra) {
        String title = getIntent().getStringExtra(extra);
        // A null extra leaves the layout's own title; the value is returned either way.
        if (title != null) {
            ((TextView) findViewById(R.id.tv_title)).setText(title);
        }
        return title;
    }

    /** The list when it has items (focused on TV), else the no-data view without its spinner. */
    public final void showList(View list, FrameLayout empty, boolean hasItems) {
        PlayerUtils.showList(this, list, empty, hasItems);
        if (!hasItems) {
            // Emptied first, so repeated calls show a single no-data view; its spinner is hidden
            // because loading is over.
            empty.removeAllViews();
            View noData = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.no_data, null);
            noData.findViewById(R.id.progress_bar).setVisibility(View.GONE);
            empty.addView(noData);
        }
    }

    @Override
    public final void onDestroy() {
        // Cancelled before super.onDestroy, so the dialog goes before the activity does.
        PlayerUtils.cancelDialog(progressDialog);
        super.onDestroy();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // The shared back and home handling runs first; keys it does not take fall through to the
        // default.
        return PlayerUtils.handleBackHome(this, keyCode, keyEvent) || super.onKeyDown(keyCode, keyEvent);
    }
}
