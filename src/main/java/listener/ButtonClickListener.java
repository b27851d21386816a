/*
 * One listener class serves both buttons of the download player, told apart by the action fixed at
 * construction. Action 0 needs the activity's static player and its current item. With both
 * present it hides the controller and calls ActivityHelper.openWithPlayer with false. Otherwise it
 * shows a toast with the player string.
 */
package listener;

import android.view.View;

import evderex.player.R;
import evderex.player.activity.player.PlayerDownloadActivity;
import helper.ActivityHelper;
import toast.ToastUtils;

/**
 * The download player's two controller buttons: action 0 hands the file to an external player,
 * any other action closes the player.
 */
public final class ButtonClickListener implements View.OnClickListener {
    public final PlayerDownloadActivity activity;
    public final int action;

    public ButtonClickListener(PlayerDownloadActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        if (action == 0) {
            // Both checks guard the static player: no instance or no loaded item means there is
            // nothing to hand over.
            if (PlayerDownloadActivity.player != null && PlayerDownloadActivity.player.getCurrentMediaItem() != null) {
                activity.playerView.hideController();
                ActivityHelper.openWithPlayer(activity, PlayerDownloadActivity.player, false);
            } else {
                ToastUtils.show(activity, activity.getString(R.string.player), 0);
            }
        } else {
            activity.finish();
        }
    }
}
