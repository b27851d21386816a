/*
 * Form screen that names and downloads an M3U playlist. onCreate wires the views and, when both
 * extras are present, fills the form for a refresh. onAdd validates the form in the order name,
 * URL, network, and stops at the first failure. It then points playlistStore at the preferences
 * file of the typed name and starts the download. From that point the result is handled by
 * TaskDispatcher 18. setFormEnabled lets that code lock the form while the download runs.
 */
package evderex.player.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import account.AccountStore;

import app.task.PlaylistDownloadTask;
import app.welmetro.store.PlaylistStore;

import database.LocalDatabase;

import evderex.player.R;
import evderex.player.dispatch.TaskDispatcher;
import evderex.player.util.AppCompatActivity;
import evderex.player.util.PlayerUtils;

import progress.SyncManager;

import toast.ToastUtils;

/**
 * Adds an M3U playlist: a name and the playlist's URL. Add downloads and parses the file
 * (PlaylistDownloadTask); TaskDispatcher 18 then stores the entries as "json_playlist", saves the
 * account (login type "playlist") and opens the playlist home, or shows the error and gives the
 * form back. Opened with the extras "name" and "url" it refreshes that saved playlist (editMode):
 * no second account row is written.
 */
public class AddPlaylistActivity extends AppCompatActivity {
    public EditText nameInput;
    public EditText urlInput;
    public View addButton;
    /**
     * Not cancelable, so the user cannot dismiss the progress while a download is still running.
     */
    public SyncManager progressDialog;
    /** The catalogue file the playlist is written to: that of the name typed (see onAdd). */
    public PlaylistStore playlistStore;
    public LocalDatabase database;
    public AccountStore accountStore;
    /** TRUE when an account already saved is refreshed. */
    public Boolean editMode = Boolean.FALSE;

    @Override
    public int setContentViewID() {
        return R.layout.activity_add_playlist;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        nameInput = (EditText) findViewById(R.id.et_playlist_name);
        urlInput = (EditText) findViewById(R.id.et_playlist_url);
        addButton = findViewById(R.id.btn_add_playlist);
        progressDialog = new SyncManager(this);
        progressDialog.setCancelable(false);
        // Only a first value; onAdd replaces it with the store of the typed name before any
        // download starts.
        playlistStore = new PlaylistStore(this, 26);
        database = new LocalDatabase(this);
        accountStore = new AccountStore(this);
        String name = getIntent().getStringExtra("name");
        String url = getIntent().getStringExtra("url");
        // Both extras are required for a refresh; a screen opened with only one of them stays a
        // blank add form.
        if (name != null && url != null) {
            editMode = Boolean.TRUE;
            nameInput.setText(name);
            urlInput.setText(url);
        }
        // Every press of add goes through the same checks and the same download path, in both add
        // and refresh modes.
        addButton.setOnClickListener(v -> onAdd());
    }

    /** Checks the form and starts the download. */
    public final void onAdd() {
        String name = nameInput.getText().toString().trim();
        String url = urlInput.getText().toString().trim();
        // Old errors are cleared first, so a field that has since been fixed no longer shows its
        // earlier message.
        nameInput.setError(null);
        urlInput.setError(null);
        if (name.isEmpty()) {
            nameInput.setError(getString(R.string.playlist_error_name));
            return;
        }
        if (url.isEmpty()) {
            urlInput.setError(getString(R.string.playlist_error_url));
            return;
        }
        // Checked after the fields, so a form with an empty field shows the field's error even
        // when the device is offline.
        if (!PlayerUtils.isNetworkAvailable(this)) {
            ToastUtils.show(this, getString(R.string.no_internet), 0);
            return;
        }
        // The playlist becomes the login of this name, and the catalogue store reads the file of
        // the login's name, so the entries go to that name's file (not the previous login's).
        String fileName = nameInput.getText().toString().replaceAll("[^a-zA-Z0-9]", "_");
        SharedPreferences jsonPreferences = getSharedPreferences("welmetro_json_".concat(fileName.isEmpty() ? "default" : fileName), 0);
        playlistStore = new PlaylistStore(jsonPreferences, 26, jsonPreferences.edit());
        // The user agent saved for the account is sent with the download, and the error text is
        // handed over ready for the dispatcher to show on failure.
        new PlaylistDownloadTask(url, accountStore.getUserAgent(), getString(R.string.playlist_error_download),
                new TaskDispatcher(18, this)).execute();
    }

    /** Enables or disables the fields and the add button while a download runs. */
    public static void setFormEnabled(AddPlaylistActivity activity, boolean enabled) {
        activity.nameInput.setEnabled(enabled);
        activity.urlInput.setEnabled(enabled);
        activity.addButton.setEnabled(enabled);
    }

    @Override
    protected void onDestroy() {
        // The progress dialog is dismissed before the activity goes, so it is not left attached to
        // a destroyed window.
        PlayerUtils.cancelDialog(progressDialog);
        super.onDestroy();
    }
}
