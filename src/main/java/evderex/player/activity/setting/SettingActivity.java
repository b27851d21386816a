/*
 * Wires rows that each open their own screen, plus a storage readout and a cache row. The cache
 * figure is recomputed in onResume and pushed to the row by refreshCacheSize, so it is current
 * whenever the hub returns to the front. The SyncManager dialog is created here and dismissed on
 * destroy if it is still showing.
 */
package evderex.player.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import app.callback.ActivityTask;
import evderex.player.R;
import evderex.player.activity.NetworkSpeedActivity;
import evderex.player.util.AppCompatActivity;
import fileutil.FileUtils;
import progress.SyncManager;
import storage.StorageManager;

/**
 * The settings hub: entries to the settings screens, and the cache row, which shows the size of
 * the app's caches and clears them (ActivityTask 7, which then shows "0 MB").
 */
public class SettingActivity extends AppCompatActivity {

    /**
     * Progress dialog for work started from this screen; closed in onDestroy so a showing dialog
     * does not outlive the window.
     */
    public SyncManager progressDialog;
    /** The cache size as shown, e.g. "1.25 MB". */
    public String cacheSize = "0 MB";
    public StorageManager storageManager;
    public TextView cacheSizeText;

    @Override
    public int setContentViewID() {
        return R.layout.activity_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressDialog = new SyncManager(this);
        cacheSizeText = findViewById(R.id.cache_size_text);
        storageManager = new StorageManager(this, findViewById(R.id.storage_text));

        findViewById(R.id.setting_general_row).setOnClickListener(v -> open(SettingGeneralActivity.class));
        findViewById(R.id.setting_format_row).setOnClickListener(v -> open(SettingFormatActivity.class));
        findViewById(R.id.setting_automation_row).setOnClickListener(v -> open(SettingAutomationActivity.class));
        findViewById(R.id.setting_time_format_row).setOnClickListener(v -> open(SettingTimeFormatActivity.class));
        findViewById(R.id.setting_ui_row).setOnClickListener(v -> open(SettingUIActivity.class));
        findViewById(R.id.setting_multi_screen_row).setOnClickListener(v -> open(SettingMultiScreenActivity.class));
        findViewById(R.id.setting_speed_test_row).setOnClickListener(v -> open(NetworkSpeedActivity.class));
        // Task 7 is started with an empty argument array; what it clears and shows is left to
        // ActivityTask.
        findViewById(R.id.setting_clear_cache_row).setOnClickListener(v -> new ActivityTask(7, this).execute(new String[0]));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Measured again on return, since other screens fill the caches.
        cacheSize = FileUtils.formatMb(FileUtils.sizeOf(getCacheDir()) + FileUtils.sizeOf(getExternalCacheDir()));
        // cacheSize must be assigned before this call, since refreshCacheSize only copies the
        // field to the row.
        refreshCacheSize();
        // The storage readout is told to update on each return, in step with the cache figure.
        storageManager.notifyChanged();
    }

    /** Shows {@link #cacheSize} on the cache row. */
    public void refreshCacheSize() {
        cacheSizeText.setText(cacheSize);
    }

    /**
     * Starts the screen on top of the hub, which stays in the back stack, so Back returns here and
     * onResume measures the caches again.
     */
    private void open(Class<?> screen) {
        startActivity(new Intent(this, screen));
    }

    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy keeps a visible dialog from staying attached to the
        // finished activity's window.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
