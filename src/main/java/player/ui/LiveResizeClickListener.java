/*
 * Applies one of three video resize modes to the live player: mode 3, labelled Full Screen, for
 * action 0; mode 4, labelled Zoom, for action 1; and mode 0, labelled Fit, for any other action.
 * Each branch keeps scale-to-fit scaling, refreshes the video size and shows the label. It then
 * hands the content layout, not a resize button, the activity listener named after the mode just
 * applied.
 */
package player.ui;

import android.view.View;

import androidx.media3.common.C;

import evderex.player.activity.player.PlayerLiveActivity;

import evderex.player.util.PlayerUtils;

public final class LiveResizeClickListener implements View.OnClickListener {
    public final int action; public final PlayerLiveActivity activity;
    public LiveResizeClickListener(PlayerLiveActivity activity, int action) {this.action = action; this.activity = activity;}

    @Override
    public final void onClick(View v) {
        PlayerLiveActivity activity = this.activity;
        switch (action) {
            // Full screen
            case 0 -> {
                // The mode is set, then the size is refreshed, then the label is shown. The static
                // player is used without a null check, so it must exist before any branch runs.
                activity.playerView.setResizeMode(3);
                PlayerLiveActivity.player.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT);
                activity.playerView.refreshVideoSize();
                PlayerUtils.showResizeLabel(activity.playerView, "Full Screen");
                activity.contentLayout.setOnClickListener(activity.fullScreenClickListener);
            }

            // Zoom
            case 1 -> {
                activity.playerView.setResizeMode(4);
                PlayerLiveActivity.player.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT);
                activity.playerView.refreshVideoSize();
                PlayerUtils.showResizeLabel(activity.playerView, "Zoom");
                activity.contentLayout.setOnClickListener(activity.zoomClickListener);
            }

            // Fit
            default -> {
                activity.playerView.setResizeMode(0);
                PlayerLiveActivity.player.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT);
                activity.playerView.refreshVideoSize();
                PlayerUtils.showResizeLabel(activity.playerView, "Fit");
                activity.contentLayout.setOnClickListener(activity.fitClickListener);
            }

        }
    }
}
