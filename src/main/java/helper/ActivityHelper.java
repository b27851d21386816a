/*
 * Static helpers for confirmation dialogs, the hand-over to an outside player and the start-up
 * permission request. Each dialog helper does nothing when the activity is finishing, because
 * showing a window on it could fail. openWithPlayer reads the Player's current item, launches a
 * chooser, and only then stops or pauses playback. handle gathers any missing video-read
 * permission into one request under PERMISSION_REQUEST_CODE.
 */
package helper;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;

import java.util.ArrayList;

import account.AccountStore;
import callbacks.SimpleCallback;
import evderex.player.R;
import toast.ToastUtils;

/** The dialogs the screens open, and the hand-over of a stream to another player app. */
public final class ActivityHelper {

    // Request code of the start-up permission request.
    public static final int PERMISSION_REQUEST_CODE = 1001;

    private ActivityHelper() {
    }

    /** Back on the home screen (phones): asks before closing the app. */
    public static void showExitDialog(final Activity activity) {
        if (activity.isFinishing()) {
            return;
        }
        // "Yes" runs finishAffinity, which closes this activity and those below it in the same
        // task.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.util_exit_title)
                .setMessage(R.string.util_exit_message)
                .setPositiveButton(R.string.util_yes, (dialog, which) -> activity.finishAffinity())
                .setNegativeButton(R.string.util_no, (dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * A section that needs the live list before it can open: offers to load it; the listener
     * runs on "Load".
     */
    public static void showPrompt(Activity activity, DialogInterface.OnClickListener onLoad) {
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.util_live_not_loaded_title)
                .setMessage(R.string.util_live_not_loaded_message)
                .setPositiveButton(R.string.util_load_now, onLoad)
                .setNegativeButton(R.string.util_cancel, (dialog, which) -> dialog.dismiss())
                .show();
    }

    /** The exit button: asks for confirmation; the listener runs on "Yes". */
    public static void showConfirm(Activity activity, DialogInterface.OnClickListener onYes) {
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.util_exit_title)
                .setMessage(R.string.util_exit_message)
                .setPositiveButton(R.string.util_yes, onYes)
                .setNegativeButton(R.string.util_no, (dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * Long press on a home section: shows when the section was last loaded (the date stored under
     * {@code dateKey}) and offers to load it again; "Update" runs the callback.
     */
    public static void showDialog(Activity activity, String dateKey, final SimpleCallback callback) {
        if (activity.isFinishing()) {
            return;
        }
        // A missing or empty stored date is shown as the util_update_never text instead.
        String date = new AccountStore(activity).getCachedDate(dateKey);
        if (date == null || date.isEmpty()) {
            date = activity.getString(R.string.util_update_never);
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.util_update_title)
                .setMessage(activity.getString(R.string.util_update_message, date))
                .setPositiveButton(R.string.util_update_button, (dialog, which) -> callback.dispatchAction())
                .setNegativeButton(R.string.util_cancel, (dialog, which) -> dialog.dismiss())
                .show();
    }

    /** showDialog under the name the Movie and OneUI home handlers call. */
    public static void showResetDialog(Activity activity, String dateKey, final SimpleCallback callback) {
        // Same dialog and callback as showDialog.
        showDialog(activity, dateKey, callback);
    }

    /**
     * Hands the stream the player is on to another video player app the user picks. A live
     * channel is stopped here (the panel may allow one connection only); a film or episode is
     * paused and the other player is told where to start.
     */
    public static void openWithPlayer(Activity activity, Player player, boolean isLive) {
        MediaItem item = player.getCurrentMediaItem();
        // Without a local configuration there is no URI to hand over, so the user gets the same
        // toast as when no app can open it.
        if (item == null || item.localConfiguration == null) {
            ToastUtils.show(activity, activity.getString(R.string.util_no_external_player), 0);
            return;
        }
        Uri uri = item.localConfiguration.uri;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "video/*");
        if (item.mediaMetadata.title != null) {
            intent.putExtra("title", item.mediaMetadata.title.toString());
        }
        if (!isLive) {
            // The position is in milliseconds, cast to int: 95 s of playback gives 95000.
            intent.putExtra("position", (int) player.getCurrentPosition());
        }
        // Lets the receiving app read the URI when it is a content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            // createChooser asks on every call, even if the user has set a default player.
            activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.util_open_with)));
        } catch (ActivityNotFoundException e) {
            ToastUtils.show(activity, activity.getString(R.string.util_no_external_player), 0);
            return;
        }
        // Reached only after the chooser started; if it failed, playback goes on.
        if (isLive) {
            player.stop();
        } else {
            player.pause();
        }
    }

    /**
     * Deferred start-up step of the first screens: asks for the permission the local-videos
     * screen needs (reading the device's videos) when the app does not have it yet.
     */
    public static void handle(Activity activity) {
        ArrayList<String> missing = new ArrayList<>();
        // From SDK 33, READ_MEDIA_VIDEO replaces READ_EXTERNAL_STORAGE for reading videos.
        if (Build.VERSION.SDK_INT >= 33) {
            addIfMissing(activity, Manifest.permission.READ_MEDIA_VIDEO, missing);
        } else {
            addIfMissing(activity, Manifest.permission.READ_EXTERNAL_STORAGE, missing);
        }
        if (!missing.isEmpty()) {
            // Nothing is asked when the permission is already granted, so repeat calls show no
            // prompt.
            activity.requestPermissions(missing.toArray(new String[0]), PERMISSION_REQUEST_CODE);
        }
    }

    private static void addIfMissing(Activity activity, String permission, ArrayList<String> missing) {
        if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            missing.add(permission);
        }
    }
}
