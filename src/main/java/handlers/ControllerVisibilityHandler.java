/*
 * Passes media3 controller-visibility changes to one of three player activities, picked by kind
 * when built; target must be that activity, or the cast fails. Each branch writes the shown flag
 * and a second flag into the activity's static fields, then updates fullscreen mode to match. The
 * activities' key handling reads those static flags, so they hold the state of the player open
 * most recently.
 */
package handlers;

import android.view.View;

import controls.ControlsVisibilityListener;
import evderex.player.activity.player.PlayerDownloadActivity;
import evderex.player.activity.player.PlayerLocalActivity;
import evderex.player.activity.player.PlayerSingleURLActivity;
import evderex.player.util.PlayerUtils;

/**
 * Controller shown or hidden on the download (kind 0), local (kind 1) and single-URL (kind 3)
 * players. While the controller shows, BACK on a TV hides it instead of leaving, the centre keys
 * go to the controller's buttons instead of toggling playback, and the system bars may come back.
 */
public final class ControllerVisibilityHandler implements ControlsVisibilityListener {
    public final int kind;
    public final Object target;

    public ControllerVisibilityHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onControlsVisibilityChanged(int visibility) {
        // Only VISIBLE counts as shown; GONE and INVISIBLE both count as hidden.
        boolean visible = visibility == View.VISIBLE;
        switch (kind) {
            case 0: {
                PlayerDownloadActivity activity = (PlayerDownloadActivity) target;
                PlayerDownloadActivity.controlsShown = visible;
                // This flag comes from the view's own full-visibility check, not from the
                // visibility argument.
                PlayerDownloadActivity.keyInputLocked = activity.playerView.isControllerVisible();
                PlayerUtils.setFullscreenMode(activity, activity.playerView, visible);
                break;
            }
            case 1: {
                PlayerLocalActivity activity = (PlayerLocalActivity) target;
                PlayerLocalActivity.controlsShown = visible;
                PlayerLocalActivity.isLocked = activity.playerView.isControllerVisible();
                PlayerUtils.setFullscreenMode(activity, activity.playerView, visible);
                break;
            }
            // Any kind other than 0 or 1, such as 3, lands here.
            default: {
                PlayerSingleURLActivity activity = (PlayerSingleURLActivity) target;
                PlayerSingleURLActivity.controlsShown = visible;
                PlayerSingleURLActivity.controlsLocked = activity.playerView.isControllerVisible();
                PlayerUtils.setFullscreenMode(activity, activity.playerView, visible);
                break;
            }
        }
    }
}
