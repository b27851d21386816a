/*
 * Drives the login screens through a panel login: showLoading when it starts, onLoginResult with
 * the panel's fields when it ends. The kind decides which activity type is cast and which loading
 * indicator and AccountStore are used. Any kind other than 3 assumes a UsersListActivity and a
 * non-null user. On status "1" the fields are written to the store, the login flags are set and
 * the home screen opens; any other status only shows a toast.
 */
package app.callback;

import android.app.Activity;
import android.content.SharedPreferences;
import android.widget.Toast;

import account.AccountStore;
import app.listeners.ProgressListener;
import database.LocalDatabase;
import evderex.player.R;
import evderex.player.activity.SignInActivity;
import evderex.player.activity.UsersListActivity;
import evderex.player.util.PlayerUtils;
import model.UserAccount;
import toast.ToastUtils;

/**
 * Result of a panel login (app.task.PlaylistLoadTask), chosen by kind: 3 the sign-in form of
 * SignInActivity, 4 a saved user picked on UsersListActivity (user holds that account).
 * An accepted login is stored as the current account and opens the home screen; kind 3 also
 * keeps it in the saved-users list.
 */
public final class ResultCallback implements ProgressListener {
    public final int kind;
    public final Activity activity;
    /**
     * Null for kind 3; required for kind 4, whose type supplies the login type.
     */
    public final UserAccount user;

    public ResultCallback(int kind, Activity activity) {
        this(kind, activity, null);
    }

    public ResultCallback(int kind, Activity activity, UserAccount user) {
        this.kind = kind;
        this.activity = activity;
        this.user = user;
    }

    @Override
    public final void showLoading() {
        // Kind 3 switches the form into its loading state; every other kind shows the users list's
        // dialog.
        switch (kind) {
            case 3:
                SignInActivity.setLoadingState((SignInActivity) activity, true);
                return;
            default:
                ((UsersListActivity) activity).loadingDialog.show();
        }
    }

    @Override
    public final void onLoginResult(String status, String userName, String password, String message, int auth,
            String accountStatus, String expDate, String isTrial, String activeConnections, String createdAt,
            String maxConnections, String outputFormats, boolean secure, String serverUrl, int port,
            String httpsPort, String protocol, String rtmpPort, String timezone, String timestampNow,
            int serverTime, String timeNow, String panel) {
        Activity activity = this.activity;
        AccountStore accountStore;
        String loginType;
        if (kind == 3) {
            SignInActivity signIn = (SignInActivity) activity;
            // The loading indicator is cleared before the finishing check, so it is turned off
            // even for a closing screen.
            SignInActivity.setLoadingState(signIn, false);
            accountStore = signIn.dialogHelper;
            // isXuiMode is a Boolean. Boolean.TRUE.equals treats null as false, so a null value
            // gives "stream".
            loginType = Boolean.TRUE.equals(signIn.isXuiMode) ? "one_ui" : "stream";
        } else {
            UsersListActivity usersList = (UsersListActivity) activity;
            usersList.loadingDialog.dismiss();
            accountStore = usersList.dialogHelper;
            // An empty saved type falls back to "one_ui"; for example, type "" logs in as
            // "one_ui".
            loginType = user.type.isEmpty() ? "one_ui" : user.type;
        }
        // A screen that is already closing gets nothing saved and no home screen.
        if (activity.isFinishing()) {
            return;
        }
        // For example, status "2" with the text "Expired" shows that text; "2" with an empty text,
        // or status "0", shows the generic failure string.
        if (!status.equals("1")) {
            // "2" and "3" carry the panel's own text; anything else is the generic failure.
            if ((status.equals("2") || status.equals("3")) && message != null && !message.isEmpty()) {
                ToastUtils.show(activity, message, 0);
            } else {
                Toast.makeText(activity, activity.getString(R.string.start_login_failed), Toast.LENGTH_SHORT).show();
            }
            return;
        }
        try {
            accountStore.saveLogin(userName, password, message, auth, accountStatus, expDate, isTrial,
                    activeConnections, createdAt, maxConnections, secure, serverUrl, port, httpsPort, protocol,
                    rtmpPort, timezone, timestampNow, serverTime, timeNow, panel);
            accountStore.setLoginType(loginType);
            // Chosen from the panel's format list: empty gives 0, "m3u8,ts" gives 2, and "ts"
            // alone gives 1. A null list throws inside the try and is caught below.
            if (outputFormats.isEmpty()) {
                accountStore.setStreamFormat(0);
            } else if (outputFormats.contains("m3u8")) {
                accountStore.setStreamFormat(2);
            } else {
                accountStore.setStreamFormat(1);
            }
            accountStore.setServer(serverUrl);
            // The flags go through the store's own editor; apply writes them asynchronously.
            SharedPreferences.Editor editor = accountStore.editor;
            editor.putBoolean("first_open", false);
            editor.putBoolean("islogged", true);
            editor.putBoolean("autologin", true);
            editor.apply();
            if (kind == 3) {
                // Only logins made on the sign-in form are added; a login picked from the saved
                // list is already in it.
                saveUser((SignInActivity) activity, userName, password, serverUrl, loginType);
            }
            Toast.makeText(activity, activity.getString(R.string.start_login_ok), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        PlayerUtils.openHome(activity);
    }

    /** Keeps the login in the saved-users list, once per user name and server. */
    private static void saveUser(SignInActivity activity, String userName, String password, String serverUrl, String loginType) {
        // The display name is taken from the form and trimmed; a blank field falls back to the
        // login user name.
        String name = activity.nameEdit.getText().toString().trim();
        if (name.isEmpty()) {
            name = userName;
        }
        LocalDatabase database = new LocalDatabase(activity);
        // Linear scan over every saved user. A duplicate is an exact, case-sensitive match on both
        // username and server URL, so a new nickname alone does not add a second entry.
        for (Object saved : database.getUsers()) {
            UserAccount account = (UserAccount) saved;
            if (account.username.equals(userName) && account.url.equals(serverUrl)) {
                return;
            }
        }
        database.insertAccount(new UserAccount("", name, userName, password, serverUrl, loginType));
    }
}
