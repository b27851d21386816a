/*
 * Each instance carries one action. On click it sets the view's resize mode, keeps the player
 * scaling to fit, refreshes the video size and shows a label. It then moves the resize button to
 * one of three listeners held by the activity, so the order of those listeners sets the cycle.
 */
package listener;

import android.view.View;

import androidx.media3.common.C;

import evderex.player.activity.player.PlayerDownloadActivity;
import evderex.player.util.PlayerUtils;

/**
 * The download player's resize button: each press applies one mode (0 full screen, 1 zoom, 2 fit)
 * and rebinds the button to the next one.
 */
public final class ClickListener implements View.OnClickListener {
    public final PlayerDownloadActivity activity;
    public final int action;

    public ClickListener(PlayerDownloadActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0:
                // Full Screen, Zoom and Fit pass resize modes 3, 4 and 0 to the player view.
                apply(3, "Full Screen");
                activity.resizeButton.setOnClickListener(activity.fullScreenClickListener);
                break;
            case 1:
                apply(4, "Zoom");
                activity.resizeButton.setOnClickListener(activity.zoomClickListener);
                break;
            default:
                apply(0, "Fit");
                activity.resizeButton.setOnClickListener(activity.fitClickListener);
                break;
        }
    }

    private void apply(int resizeMode, String label) {
        activity.playerView.setResizeMode(resizeMode);
        // The static player may be null, and then only the view's resize mode changes.
        if (PlayerDownloadActivity.player != null) {
            PlayerDownloadActivity.player.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT);
        }
        activity.playerView.refreshVideoSize();
        PlayerUtils.showResizeLabel(activity.playerView, label);
    }
}
