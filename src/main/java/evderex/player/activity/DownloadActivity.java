/*
 * Screen listing finished downloads. onCreate builds the database, the progress dialog and a
 * vertical list. Every onResume starts ActivityTask 2, which fills downloads from the database.
 * refreshEmptyState toggles between the list and the empty view according to whether downloads
 * holds anything. onDestroy dismisses the dialog and closes the database, and the back key
 * finishes the screen.
 */
package evderex.player.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.callback.ActivityTask;

import database.LocalDatabase;

import evderex.player.R;
import evderex.player.util.AppCompatActivity;
import evderex.player.util.PlayerUtils;

import model.DownloadItem;

import progress.SyncManager;

/**
 * The downloads: the stored download rows that have their file in the app's "temp" folder
 * (ActivityTask 2 loads them), each with play (the download player decrypts the file) and delete
 * (file, icon and row go; ActionCallback 23).
 */
public class DownloadActivity extends AppCompatActivity {

    public LocalDatabase dbHelper;
    /**
     * Filled by ActivityTask 2 through this activity, and read by refreshEmptyState.
     */
    public final ArrayList<DownloadItem> downloads = new ArrayList<>();
    public SyncManager progressDialog;
    public RecyclerView recyclerView;
    public View emptyView;

    @Override
    public final int setContentViewID() {
        return R.layout.activity_download;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The shared plain-screen setup runs before the views are looked up.
        PlayerUtils.setupPlainScreen(this);

        dbHelper = new LocalDatabase(this);
        progressDialog = new SyncManager(this);
        emptyView = findViewById(R.id.download_empty);
        recyclerView = (RecyclerView) findViewById(R.id.download_list);
        // A single vertical list; no adapter is set here.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Reloaded on each return, so a download finished meanwhile shows up.
        load();
    }

    public final void load() {
        // Each call starts a new task with no arguments; it works through this activity's fields.
        new ActivityTask(2, this).execute();
    }

    /** The list when there are downloads, the empty text when there are none. */
    public final void refreshEmptyState() {
        // Only the list's size decides: an empty list hides the RecyclerView and shows the empty
        // view, and the reverse otherwise.
        boolean empty = downloads.isEmpty();
        recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void onDestroy() {
        PlayerUtils.cancelDialog(progressDialog);
        // Checked for null so a destroy that runs before onCreate finished does not fail.
        if (dbHelper != null) {
            dbHelper.close();
        }
        super.onDestroy();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes only this screen and consumes the key.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
