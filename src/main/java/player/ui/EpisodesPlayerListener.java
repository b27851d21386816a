/*
 * Keeps PlayerEpisodesActivity's static flags and its buttons in step with the player controls
 * showing or hiding. When an episode is picked, it stores the new index and seeks to the position
 * saved for that episode.
 */
package player.ui;

import controls.ControlsVisibilityListener;

import android.media.audiofx.LoudnessEnhancer;
import android.view.View;

import evderex.player.R;
import evderex.player.activity.player.PlayerEpisodesActivity;

import evderex.player.util.PlayerUtils;

import state.AppState;

public final class EpisodesPlayerListener implements ControlsVisibilityListener {
    public final PlayerEpisodesActivity activity;
    public EpisodesPlayerListener(PlayerEpisodesActivity activity) {this.activity = activity;}

    public void onEpisodeSelected(int episodeIndex) {
        LoudnessEnhancer enhancer = PlayerEpisodesActivity.loudnessEnhancer;
        PlayerEpisodesActivity activity = this.activity;
        // The index is stored before the lookups below, which read it back, so it must lie within
        // AppState.episodes or get throws. The saved position is read from "epi_seek" by the
        // episode's id and title.
        AppState.selectedEpisodeIndex = episodeIndex;
        activity.seekTo(activity.database.loadSeek("epi_seek", AppState.episodes.get(AppState.selectedEpisodeIndex).id, AppState.episodes.get(AppState.selectedEpisodeIndex).title));
    }

    @Override
    public void onControlsVisibilityChanged(int visibility) {
        LoudnessEnhancer enhancer = PlayerEpisodesActivity.loudnessEnhancer;
        PlayerEpisodesActivity activity = this.activity;
        PlayerEpisodesActivity.controlsShown = visibility == View.VISIBLE;
        PlayerEpisodesActivity.controllerWasVisible = activity.playerView.isControllerVisible();
        activity.findViewById(R.id.layoutxbuttons).setVisibility(visibility);
        // The episodes button follows the controls only while the index is below the list size;
        // with 5 episodes and index 5, the button is left as it was.
        if(AppState.selectedEpisodeIndex < AppState.episodes.size())activity.episodesButton.setVisibility(visibility);
        PlayerUtils.setFullscreenMode(activity, activity.playerView, visibility == View.VISIBLE);

        if (PlayerEpisodesActivity.isTv && visibility == View.VISIBLE) activity.findViewById(R.id.playpause).requestFocus();
    }
}
