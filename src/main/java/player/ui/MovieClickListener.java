/*
 * Handles two movie-player controls. Action 0 passes the playing media to
 * ActivityHelper.openWithPlayer, or shows a toast when playback is not running, and any other
 * action finishes the activity.
 */
package player.ui;

import android.media.audiofx.LoudnessEnhancer;
import android.view.View;

import evderex.player.R;
import evderex.player.activity.player.PlayerMovieActivity;

import helper.ActivityHelper;

import toast.ToastUtils;

public final class MovieClickListener implements View.OnClickListener {
    public final int action; public final PlayerMovieActivity activity;
    public MovieClickListener(PlayerMovieActivity activity, int action) {this.action = action; this.activity = activity;}

    @Override
    public final void onClick(View v) {
        PlayerMovieActivity activity = this.activity;
        switch (action) {

            case 0 -> {
                // A null player is caught before isPlaying is called; the toast also covers a
                // paused player and one with no current media item.
                if (PlayerMovieActivity.player != null && PlayerMovieActivity.player.isPlaying() && PlayerMovieActivity.player.getCurrentMediaItem() != null) {
                    activity.playerView.hideController();
                    ActivityHelper.openWithPlayer(activity, PlayerMovieActivity.player, false);
                } else ToastUtils.show(activity, activity.getString(R.string.player), 0);
            }

            default -> {
                LoudnessEnhancer enhancer = PlayerMovieActivity.loudnessEnhancer;
                activity.finish();
            }
        }
    }
}
