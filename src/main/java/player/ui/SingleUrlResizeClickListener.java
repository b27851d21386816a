/*
 * Picks the single-URL player's video resize mode from the action: 3, labelled Full Screen, for 0;
 * 4, labelled Zoom, for 1; and 0, labelled Fit, for any other value, negatives included. Every
 * branch keeps scale-to-fit scaling and refreshes the video size before showing its label.
 */
package player.ui;

import android.view.View;

import androidx.media3.common.C;

import evderex.player.activity.player.PlayerSingleURLActivity;

import evderex.player.util.PlayerUtils;

/**
 * Each press applies one resize mode, then rebinds the resize button's click to another listener, so
 * the next press on that button runs that listener.
 */
public final class SingleUrlResizeClickListener implements View.OnClickListener {
    public final int action; public final PlayerSingleURLActivity activity;
    public SingleUrlResizeClickListener(PlayerSingleURLActivity activity, int action) {this.action = action; this.activity = activity;}

    @Override
    public final void onClick(View v) {
        PlayerSingleURLActivity activity = this.activity;
        switch (action) {
            case 0 -> {
                // Steps run in a fixed order: mode, scaling, size refresh, label, then rebinding.
                // The static player is used without a null check, so it must exist first.
                activity.playerView.setResizeMode(3);
                PlayerSingleURLActivity.player.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT);
                activity.playerView.refreshVideoSize();
                PlayerUtils.showResizeLabel(activity.playerView, "Full Screen");
                // Pressing Full Screen leaves fullScreenClickListener on the button, so the next
                // press applies whatever mode that listener's own action selects.
                activity.resizeButton.setOnClickListener(activity.fullScreenClickListener);
            }

            case 1 -> {
                activity.playerView.setResizeMode(4);
                PlayerSingleURLActivity.player.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT);
                activity.playerView.refreshVideoSize();
                PlayerUtils.showResizeLabel(activity.playerView, "Zoom");
                activity.resizeButton.setOnClickListener(activity.zoomClickListener);
            }

            default -> {
                activity.playerView.setResizeMode(0);
                PlayerSingleURLActivity.player.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT);
                activity.playerView.refreshVideoSize();
                PlayerUtils.showResizeLabel(activity.playerView, "Fit");
                // The Fit branch also serves any unexpected action value, and it leaves
                // fitClickListener on the button.
                activity.resizeButton.setOnClickListener(activity.fitClickListener);
            }
        }
    }
}
