/*
 * Lets a device sign in by typing only the server. onCreate reads the Android secure ID, shows it,
 * and wires the button to signIn. signIn checks the server field and the network, then starts a
 * PlaylistLoadTask with a login request built from that ID. The reply goes to a PlaylistStore made
 * with STORE_KIND, this screen and an ActivityHolder holding "xui" and the normalized server
 * address. onDestroy cancels the SyncManager created in onCreate.
 */
package evderex.player.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import helper.ScreenHelper;

import account.AccountStore;
import app.task.PlaylistLoadTask;
import app.welmetro.store.PlaylistStore;
import evderex.player.R;
import evderex.player.util.AppCompatActivity;
import evderex.player.util.PlayerUtils;
import model.ActivityHolder;
import progress.SyncManager;
import toast.ToastUtils;

/**
 * Sign-in by device ID: the panel account's user name and password are this device's ID, so only
 * the server is typed. The login result is handled by the PlaylistStore login-result role, which
 * stores the account (XUI mode) and opens the home screen.
 */
public class SignInDeviceActivity extends AppCompatActivity {
    // PlaylistStore kind of the device sign-in result role.
    public static final int STORE_KIND = 30;

    /**
     * Created in onCreate; onDestroy hands it to PlayerUtils.cancelDialog before the activity
     * goes.
     */
    public SyncManager progressDialog;
    public AccountStore accountStore;
    public EditText serverEdit;
    /**
     * Set once in onCreate and read by signIn; never null after onCreate, because a missing
     * ANDROID_ID is replaced below.
     */
    public String deviceId;

    @Override
    public final int setContentViewID() {
        return R.layout.activity_sign_in_device;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        PlayerUtils.setupWindow(this);
        progressDialog = new SyncManager(this);
        accountStore = new AccountStore(this);
        deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // Settings.Secure.getString can return null; the replacement keeps setText and the login
        // request from receiving null.
        if (deviceId == null) {
            deviceId = "";
        }
        ((TextView) findViewById(R.id.tv_device_id)).setText(deviceId);
        serverEdit = (EditText) findViewById(R.id.et_device_server);
        findViewById(R.id.btn_device_sign_in).setOnClickListener(v -> signIn());
    }

    public final void signIn() {
        // Trimmed so that a server made only of spaces counts as empty and is rejected by the
        // check below.
        String server = serverEdit.getText().toString().trim();
        if (TextUtils.isEmpty(server)) {
            serverEdit.setError(PlayerUtils.getErrorText(getString(R.string.error_field_required)));
            serverEdit.requestFocus();
            return;
        }
        // Checked only after the field passes, so an empty server reports the field error even
        // when offline.
        if (!PlayerUtils.isNetworkAvailable(this)) {
            ToastUtils.show(this, getString(R.string.no_internet), 0);
            return;
        }
        // The store's holder gets the server as normalized by PlaylistLoadTask, while the task
        // below gets the trimmed text as typed.
        PlaylistStore result = new PlaylistStore(new ActivityHolder("xui", PlaylistLoadTask.normalizeServerUrl(server)), STORE_KIND, this);
        // The same device ID fills both the user name and password of the request.
        new PlaylistLoadTask(result, server, ScreenHelper.loginRequest(deviceId, deviceId)).execute(new String[0]);
    }

    @Override
    public final void onDestroy() {
        PlayerUtils.cancelDialog(progressDialog);
        super.onDestroy();
    }
}
