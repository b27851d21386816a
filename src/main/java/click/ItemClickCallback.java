/*
 * Sends a tapped list position to its action by kind. Kind 25 loads the date tab at that position
 * on a CatchUpEpgActivity through an AsyncBitmapTask. Any other kind treats the activity as
 * UsersListActivity and signs in again with the user at that position. A playlist account becomes
 * the login at once; a server account needs a network connection and starts a PlaylistLoadTask
 * whose result goes to a ResultCallback of kind 4.
 */
package click;

import android.app.Activity;

import helper.ScreenHelper;

import app.callback.ResultCallback;
import app.task.PlaylistLoadTask;
import evderex.player.activity.UsersListActivity;
import evderex.player.activity.catchup.CatchUpEpgActivity;
import evderex.player.util.PlayerUtils;
import listener.ItemClickListener;
import model.DateTab;
import model.UserAccount;
import task.AsyncBitmapTask;
import toast.ToastUtils;
import evderex.player.R;

/**
 * Item listener chosen by kind. Kind 24: a saved user picked on UsersListActivity signs in again
 * with that account. Kind 25: a date tab picked on the catch-up EPG shows that day's programmes.
 */
public final class ItemClickCallback implements ItemClickListener {
    public final int kind;
    public final Activity activity;

    public ItemClickCallback(int kind, Activity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onItemClick(int position) {
        switch (kind) {
            case 25: {
                CatchUpEpgActivity epgActivity = (CatchUpEpgActivity) activity;
                // The position indexes dateTabs directly, and the picked DateTab is handed to
                // AsyncBitmapTask in mode 2.
                new AsyncBitmapTask(epgActivity, 2, (DateTab) epgActivity.dateTabs.get(position)).execute(new String[0]);
                return;
            }
            case 24:
            default:
                // Every kind other than 25 lands here, so the activity must be a UsersListActivity
                // or the cast throws ClassCastException.
                signInAgain((UsersListActivity) activity, (UserAccount) ((UsersListActivity) activity).users.get(position));
        }
    }

    private static void signInAgain(UsersListActivity activity, UserAccount user) {
        if ("playlist".equals(user.type)) {
            // A playlist account has no panel to ask: it becomes the current login at once.
            activity.dialogHelper.setLoginType("playlist");
            activity.dialogHelper.setUserName(user.name);
            PlayerUtils.openHome(activity);
            return;
        }
        // Only server logins need the network; without it a toast is shown and nothing starts.
        if (!PlayerUtils.isNetworkAvailable(activity)) {
            ToastUtils.show(activity, activity.getString(R.string.no_internet), 0);
            return;
        }
        // The request is built from the saved username and password and sent to the saved URL.
        new PlaylistLoadTask(new ResultCallback(4, activity, user), user.url, ScreenHelper.loginRequest(user.username, user.password))
                .execute(new String[0]);
    }
}
