/*
 * Handles two controls of the single-URL player. Action 0 hands the playing media to another
 * screen through ActivityHelper.openWithPlayer, or shows a toast if nothing is playing, and every
 * other action finishes the activity.
 */
package player.ui;

import android.media.audiofx.LoudnessEnhancer;
import android.view.View;

import evderex.player.R;
import evderex.player.activity.player.PlayerSingleURLActivity;

import helper.ActivityHelper;

import toast.ToastUtils;

public final class SingleUrlClickListener implements View.OnClickListener {
    public final int action; public final PlayerSingleURLActivity activity;
    public SingleUrlClickListener(PlayerSingleURLActivity activity, int action) {this.action = action; this.activity = activity;}

    @Override
    public final void onClick(View v) {
        PlayerSingleURLActivity activity = this.activity;
        switch (action) {
            case 0 -> {
                // The checks short-circuit left to right, so a null player never reaches
                // isPlaying; a paused player, or one without a current item, gets the toast.
                if (PlayerSingleURLActivity.player != null && PlayerSingleURLActivity.player.isPlaying() && PlayerSingleURLActivity.player.getCurrentMediaItem() != null) {
                    activity.playerView.hideController();
                    ActivityHelper.openWithPlayer(activity, PlayerSingleURLActivity.player, false);
                } else ToastUtils.show(activity, activity.getString(R.string.player), 0);
            }
            default -> {
                LoudnessEnhancer enhancer = PlayerSingleURLActivity.loudnessEnhancer;
                activity.finish();
            }
        }
    }
}
