/*
 * Handles two local-player controls. Action 0 hands the playing media to another screen through
 * ActivityHelper.openWithPlayer, or shows a toast when nothing is playing, and every other action
 * finishes the activity.
 */
package player.ui;

import android.media.audiofx.LoudnessEnhancer;
import android.view.View;

import evderex.player.R;
import evderex.player.activity.player.PlayerLocalActivity;

import helper.ActivityHelper;

import toast.ToastUtils;

public final class LocalClickListener implements View.OnClickListener {
    public final int action; public final PlayerLocalActivity activity;
    public LocalClickListener(PlayerLocalActivity activity, int action) {this.action = action; this.activity = activity;}

    @Override
    public final void onClick(View v) {
        PlayerLocalActivity activity = this.activity;
        switch (action) {

            case 0 -> {
                // The null test runs first; a null player, a paused one, or one without a current
                // media item all lead to the toast.
                if (PlayerLocalActivity.player != null && PlayerLocalActivity.player.isPlaying() && PlayerLocalActivity.player.getCurrentMediaItem() != null) {
                    activity.playerView.hideController();
                    ActivityHelper.openWithPlayer(activity, PlayerLocalActivity.player, false);
                } else ToastUtils.show(activity, activity.getString(R.string.player), 0);
            }

            default -> {
                LoudnessEnhancer enhancer = PlayerLocalActivity.loudnessEnhancer;
                activity.finish();
            }

        }
    }
}
