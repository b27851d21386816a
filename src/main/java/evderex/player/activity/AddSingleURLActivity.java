/*
 * Form screen with a title field, a URL field and a save button. onCreate builds the database,
 * account and progress helpers and wires back and save. save() stops at the first empty field,
 * marking it and moving focus to it. When both fields are filled, it hands the work to
 * ActivityTask 0. setFormEnabled lets that task lock the form during the save. onDestroy dismisses
 * the dialog and closes the database.
 */
package evderex.player.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import account.AccountStore;
import app.callback.ActivityTask;
import database.LocalDatabase;
import evderex.player.R;
import evderex.player.util.AppCompatActivity;
import evderex.player.util.PlayerUtils;
import progress.SyncManager;

/**
 * Adds a single stream: a title and a URL. Save checks that both are filled (the empty field
 * shows the form's error), then ActivityTask 0 stores the stream; once stored, the login type
 * becomes "single_stream" and app.callback.DelayedRunnable 0 opens the single-stream home.
 */
public class AddSingleURLActivity extends AppCompatActivity {
    /**
     * Opened in onCreate and closed in onDestroy; ActivityTask 0 reaches it through the activity
     * to store the stream.
     */
    public LocalDatabase dbHelper;
    public AccountStore accountStore;
    public SyncManager progressDialog;
    public EditText titleEdit;
    public EditText urlEdit;
    public View saveButton;

    /** Blocks or frees the form's fields and its save button while a save runs. */
    public static void setFormEnabled(AddSingleURLActivity activity, boolean enabled) {
        activity.titleEdit.setEnabled(enabled);
        activity.urlEdit.setEnabled(enabled);
        activity.saveButton.setEnabled(enabled);
    }

    @Override
    public final int setContentViewID() {
        return R.layout.activity_add_single_url;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The plain-screen setup runs before the views are looked up.
        PlayerUtils.setupPlainScreen(this);

        dbHelper = new LocalDatabase(this);
        accountStore = new AccountStore(this);
        progressDialog = new SyncManager(this);
        titleEdit = findViewById(R.id.et_stream_title);
        urlEdit = findViewById(R.id.et_stream_url);
        saveButton = findViewById(R.id.btn_save_stream);

        // The shared helper wires the back icon; it is given the view itself, not its id.
        PlayerUtils.setupBack(this, findViewById(R.id.iv_back));
        saveButton.setOnClickListener(v -> save());
    }

    /** Saves the stream when both fields are filled; otherwise the first empty one shows the error. */
    public final void save() {
        // Values are trimmed before the check, so a field of only spaces counts as empty.
        if (titleEdit.getText().toString().trim().isEmpty()) {
            titleEdit.setError(getString(R.string.error_field_required));
            // Focus moves to the bad field, so on a remote the user lands where the fix is needed.
            titleEdit.requestFocus();
            return;
        }
        if (urlEdit.getText().toString().trim().isEmpty()) {
            urlEdit.setError(getString(R.string.error_field_required));
            urlEdit.requestFocus();
            return;
        }
        // No arguments are passed; the task reads the title and URL from this activity's fields.
        new ActivityTask(0, this).execute();
    }

    @Override
    public final void onDestroy() {
        PlayerUtils.cancelDialog(progressDialog);
        // The null check covers a destroy that runs before onCreate has created the database.
        if (dbHelper != null) dbHelper.close();
        super.onDestroy();
    }
}
