package player.ui;

import controls.ControlsVisibilityListener;

import android.media.audiofx.LoudnessEnhancer;
import android.view.View;

import evderex.player.activity.player.PlayerLiveActivity;

import evderex.player.util.PlayerUtils;

import state.AppState;

public final class LivePlayerListener implements ControlsVisibilityListener {
    public final PlayerLiveActivity activity;
    public LivePlayerListener(PlayerLiveActivity activity) {this.activity = activity;}

    @Override
    public void onControlsVisibilityChanged(int visibility) {
        LoudnessEnhancer enhancer = PlayerLiveActivity.loudnessEnhancer;
        PlayerLiveActivity activity = this.activity;
        // controlsShown follows the reported visibility, while keyHandlingLocked is read from
        // the player view itself.
        PlayerLiveActivity.controlsShown = visibility == View.VISIBLE;
        PlayerLiveActivity.keyHandlingLocked = activity.playerView.isControllerVisible();
        PlayerUtils.setFullscreenMode(activity, activity.playerView, visibility == View.VISIBLE);

        // On TV the play/pause button takes focus so D-pad navigation starts there.
        if (PlayerLiveActivity.isTvDevice && visibility == View.VISIBLE) activity.playPauseButton.requestFocus();
    }

    /**
     * A channel picked in the channel-list dialog becomes the current channel and plays.
     */
    public void onChannelSelected(int position) {
        AppState.selectedChannelIndex = position;
        activity.playCurrentChannel();
    }
}
