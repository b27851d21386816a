/*
 * Turns a tap on the start screen's method grid into the matching login screen. onItemClick looks
 * up the tapped SelectItem, and openLogin compares its title with string resources in a fixed
 * order, builds the intent and starts it. The two panel sign-in modes share SignInActivity and
 * differ only in the "from" extra. A title that matches no resource shows a short toast instead of
 * opening anything.
 */
package selection;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import java.util.ArrayList;

import evderex.player.R;
import evderex.player.activity.SelectPlayerActivity;
import evderex.player.activity.SignInActivity;
import evderex.player.activity.SignInDeviceActivity;

import listener.ItemClickListener;

import model.SelectItem;

/**
 * Item listener of the start screen's DateAdapter grid. Kind 12 opens the login screen of the
 * picked method. The entries present depend on preference flags, so the screen is chosen by the
 * entry's title, never by its position. The playlist, single-URL and local-storage screens are
 * named by class name (declared in the manifest).
 */
public final class SelectionCallback implements ItemClickListener {
    public final Activity activity;
    public final int kind;
    public final ArrayList items;

    public SelectionCallback(SelectPlayerActivity activity, int kind, ArrayList<SelectItem> items) {
        this.activity = activity;
        this.kind = kind;
        this.items = items;
    }

    @Override
    public final void onItemClick(int position) {
        // Every kind, 12 or any other, goes to openLogin; position must lie inside items, or get
        // throws.
        switch (kind) {
            case 12:
            default:
                openLogin(((SelectItem) items.get(position)).title);
        }
    }

    private void openLogin(String title) {
        Activity activity = this.activity;
        Intent intent;
        // Two different labels, the XUI login and the user name sign-in, open the same form with
        // the same extra.
        if (title.equals(activity.getString(R.string.login_with_xui))
                || title.equals(activity.getString(R.string.sign_in_with_username))) {
            // Panel sign-in with URL, user and password (XUI mode).
            intent = new Intent(activity, SignInActivity.class);
            intent.putExtra("from", "xui");
        } else if (title.equals(activity.getString(R.string.stream_login))) {
            intent = new Intent(activity, SignInActivity.class);
            intent.putExtra("from", "stream");
        } else if (title.equals(activity.getString(R.string.playlist_file))) {
            // A screen named by a string resolves only at run time, so a wrong class name fails
            // when startActivity runs, not when the app is built.
            intent = new Intent().setClassName(activity, "evderex.player.activity.AddPlaylistActivity");
        } else if (title.equals(activity.getString(R.string.device_id))) {
            intent = new Intent(activity, SignInDeviceActivity.class);
        } else if (title.equals(activity.getString(R.string.add_playlist_url))) {
            intent = new Intent().setClassName(activity, "evderex.player.activity.AddSingleURLActivity");
        } else if (title.equals(activity.getString(R.string.btn_local_storage))) {
            intent = new Intent().setClassName(activity, "evderex.player.activity.ui.LocalStorageActivity");
        } else {
            // The stalker portal has no login screen in the app.
            Toast.makeText(activity, activity.getString(R.string.start_not_available), Toast.LENGTH_SHORT).show();
            return;
        }
        // Reached only when an intent was built; the toast branch returns before it.
        activity.startActivity(intent);
    }
}
