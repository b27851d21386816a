/*
 * Turns Media3 player events into UI updates for seven player screens; the index fixed at
 * construction decides which activity type the stored activity is cast to on every callback. On
 * most screens an error is retried by posting a delayed task until a counter hits its limit, while
 * the download and local screens stop at the first error. Reaching READY clears the loading
 * indicator, resets the retry counter to 1 and starts at most one countdown timer per activity
 * when that screen's AppState flag allows it. Buffering shows the loading indicator, and playback
 * end records a seek entry for episodes and movies.
 */
package app.callback;

import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import java.util.List;

import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;

import state.AppState;
import model.EpisodeItem;
import evderex.player.R;
import evderex.player.activity.LiveTvActivity;
import evderex.player.activity.player.PlayerDownloadActivity;
import evderex.player.activity.player.PlayerEpisodesActivity;
import evderex.player.activity.player.PlayerLiveActivity;
import evderex.player.activity.player.PlayerLocalActivity;
import evderex.player.activity.player.PlayerMovieActivity;
import evderex.player.activity.player.PlayerSingleURLActivity;
import evderex.player.util.AppCompatActivity;

/**
 * Player listener shared by the player activities; {@code index} selects which activity it serves.
 */
public final class ActivityPlayerListener implements Player.Listener {

    /**
     * Selects the screen: 0 live TV, 1 download, 2 episodes, 3 live, 4 local, 5 movie, and any
     * other value the single-URL screen. It must match the runtime type of activity, or the casts
     * in each callback throw ClassCastException.
     */
    public final int index;
    /**
     * Downcast on every callback; the retry counters, timers and views it reads live on the
     * activity, so their state carries over between callbacks.
     */
    public final AppCompatActivity activity;

    /**
     * Nothing here checks that index fits the activity's type; a mismatch only shows when the
     * first callback runs.
     */
    public ActivityPlayerListener(AppCompatActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void onPlayerError(PlaybackException error) {
        // Each branch does nothing once its activity is finishing, so no toast, retry or view
        // change is aimed at a closing screen.
        switch (index) {
            case 0:
                LiveTvActivity liveTvActivity = (LiveTvActivity) activity;
                if (!liveTvActivity.isFinishing()) {
                    // retry up to five times before giving up
                    if (liveTvActivity.retryCount < 5) {
                        // READY resets retryCount to 1, so the next four errors raise it to 2, 3,
                        // 4 and 5 with toasts "2/5" through "5/5"; the fifth error finds 5, fails
                        // the check and goes to the give-up branch.
                        liveTvActivity.retryCount++;
                        Toast.makeText(liveTvActivity, "Playback error - " + liveTvActivity.retryCount + "/" + "5 ", Toast.LENGTH_SHORT).show();
                        // The retry runs as task code 2 on this listener after 600 ms rather than
                        // inline; the no-argument Handler uses the Looper of the thread delivering
                        // this callback.
                        new Handler().postDelayed(new UiTaskRunnable(2, this), 600);
                    } else {
                        // Putting the counter back to 1 gives a later restart the full retry
                        // budget again.
                        liveTvActivity.retryCount = 1;
                        // player is static on the activity class, so this stops the instance
                        // shared through that class.
                        LiveTvActivity.player.stop();
                        // Both views are optional on this screen and are each touched only when
                        // present.
                        if (liveTvActivity.errorIcon != null)
                            liveTvActivity.errorIcon.setVisibility(View.VISIBLE);
                        if (liveTvActivity.playPauseButton != null) {
                            // The stop icon is set and the button hidden while the error icon
                            // shows, leaving the screen in its failed state until playback
                            // restarts.
                            liveTvActivity.playPauseButton.setImageResource(R.drawable.action_stop_player);
                            liveTvActivity.playPauseButton.setVisibility(View.GONE);
                        }

                        liveTvActivity.setLoading(false);
                        // String.valueOf turns a null error message into the text "null" instead
                        // of throwing.
                        Toast.makeText(liveTvActivity, "Failed : ".concat(String.valueOf(error.getMessage())), Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            case 1:
                PlayerDownloadActivity playerDownloadActivity = (PlayerDownloadActivity) activity;
                if (!playerDownloadActivity.isFinishing()) {
                    // This screen has no retry path: the first error stops the player, clears
                    // loading and shows the message.
                    PlayerDownloadActivity.player.stop();
                    PlayerDownloadActivity.setLoading(playerDownloadActivity, false);
                    Toast.makeText(playerDownloadActivity, "Failed : ".concat(String.valueOf(error.getMessage())), Toast.LENGTH_SHORT).show();
                }
                break;

            case 2:
                PlayerEpisodesActivity playerEpisodesActivity = (PlayerEpisodesActivity) activity;
                if (!playerEpisodesActivity.isFinishing()) {
                    if (playerEpisodesActivity.retryCount < 5) {
                        playerEpisodesActivity.retryCount++;
                        Toast.makeText(playerEpisodesActivity, "Playback error - " + playerEpisodesActivity.retryCount + "/" + "5 ", Toast.LENGTH_SHORT).show();
                        // Same retry scheme as live TV, posting task code 11 with this listener.
                        new Handler().postDelayed(new UiTaskRunnable(11, this), 600);
                    } else {
                        playerEpisodesActivity.retryCount = 1;
                        PlayerEpisodesActivity.player.stop();
                        PlayerEpisodesActivity.setLoading(playerEpisodesActivity, false);
                        Toast.makeText(playerEpisodesActivity, "Failed : ".concat(String.valueOf(error.getMessage())), Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            case 3:
                PlayerLiveActivity playerLiveActivity = (PlayerLiveActivity) activity;
                if (!playerLiveActivity.isFinishing()) {
                    if (playerLiveActivity.retryCount < 5) {
                        playerLiveActivity.retryCount++;
                        Toast.makeText(playerLiveActivity, "Playback error - " + playerLiveActivity.retryCount + "/" + "5 ", Toast.LENGTH_SHORT).show();
                        // Same retry scheme, posting task code 12 with this listener.
                        new Handler().postDelayed(new UiTaskRunnable(12, this), 600);
                    } else {
                        playerLiveActivity.retryCount = 1;
                        PlayerLiveActivity.player.stop();
                        // On failure only the error icon stays visible; these views are used
                        // without null checks, so they must exist in this activity's layout.
                        playerLiveActivity.errorIcon.setVisibility(View.VISIBLE);
                        playerLiveActivity.infoLayout.setVisibility(View.GONE);
                        playerLiveActivity.controlsLayout.setVisibility(View.GONE);
                        playerLiveActivity.playPauseButton.setImageResource(R.drawable.action_stop_player);
                        playerLiveActivity.playPauseButton.setVisibility(View.GONE);
                        playerLiveActivity.setLoading(false);
                        Toast.makeText(playerLiveActivity, "Failed : ".concat(String.valueOf(error.getMessage())), Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            case 4:
                PlayerLocalActivity playerLocalActivity = (PlayerLocalActivity) activity;
                if (!playerLocalActivity.isFinishing()) {
                    // Like the download screen, local playback stops on the first error with no
                    // retry.
                    PlayerLocalActivity.player.stop();
                    PlayerLocalActivity.setLoading(playerLocalActivity, false);
                    Toast.makeText(playerLocalActivity, "Failed : ".concat(String.valueOf(error.getMessage())), Toast.LENGTH_SHORT).show();
                }
                break;

            case 5:
                PlayerMovieActivity playerMovieActivity = (PlayerMovieActivity) activity;
                if (!playerMovieActivity.isFinishing()) {
                    if (playerMovieActivity.retryCount < 5) {
                        playerMovieActivity.retryCount++;
                        Toast.makeText(playerMovieActivity, "Playback error - " + playerMovieActivity.retryCount + "/" + "5 ", Toast.LENGTH_SHORT).show();
                        // Same retry scheme, posting task code 13 with this listener.
                        new Handler().postDelayed(new UiTaskRunnable(13, this), 600);
                    } else {
                        playerMovieActivity.retryCount = 1;
                        PlayerMovieActivity.player.stop();
                        // The movie screen drives its progress bar directly instead of a
                        // setLoading helper.
                        playerMovieActivity.progressBar.setVisibility(View.GONE);
                        Toast.makeText(playerMovieActivity, "Failed : ".concat(String.valueOf(error.getMessage())), Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            default:
                // Fallback for every index other than 0 to 5, negative values included.
                PlayerSingleURLActivity playerSingleURLActivity = (PlayerSingleURLActivity) activity;
                if (!playerSingleURLActivity.isFinishing()) {
                    if (playerSingleURLActivity.retryCount < 5) {
                        playerSingleURLActivity.retryCount++;
                        Toast.makeText(playerSingleURLActivity, "Playback error - " + playerSingleURLActivity.retryCount + "/" + "5 ", Toast.LENGTH_SHORT).show();
                        // Same retry scheme, posting task code 14 with this listener.
                        new Handler().postDelayed(new UiTaskRunnable(14, this), 600);
                    } else {
                        playerSingleURLActivity.retryCount = 1;
                        PlayerSingleURLActivity.player.stop();
                        PlayerSingleURLActivity.setLoading(playerSingleURLActivity, false);
                        Toast.makeText(playerSingleURLActivity, "Failed : ".concat(String.valueOf(error.getMessage())), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    @Override
    public final void onIsPlayingChanged(boolean keepScreenOn) {
        switch (index) {
            case 0:
                ((LiveTvActivity) activity).playerView.setKeepScreenOn(keepScreenOn);
                break;
            case 1:
                ((PlayerDownloadActivity) activity).playerView.setKeepScreenOn(keepScreenOn);
                break;
            case 2:
                ((PlayerEpisodesActivity) activity).playerView.setKeepScreenOn(keepScreenOn);
                break;
            case 3:
                ((PlayerLiveActivity) activity).playerView.setKeepScreenOn(keepScreenOn);
                break;
            case 4:
                ((PlayerLocalActivity) activity).playerView.setKeepScreenOn(keepScreenOn);
                break;
            case 5:
                ((PlayerMovieActivity) activity).playerView.setKeepScreenOn(keepScreenOn);
                break;
            default:
                ((PlayerSingleURLActivity) activity).playerView.setKeepScreenOn(keepScreenOn);
                break;
        }
    }

    @Override
    public final void onPlaybackStateChanged(int state) {
        // READY and BUFFERING are handled on every screen, ENDED only on the episode and movie
        // screens, and IDLE on none.
        switch (index) {
            case 0:
                LiveTvActivity liveTvActivity = (LiveTvActivity) activity;
                if (state == Player.STATE_READY) {
                    if (liveTvActivity.playPauseButton != null)
                        liveTvActivity.playPauseButton.setImageResource(R.drawable.action_play_arrow_48dp);

                    liveTvActivity.setLoading(false);
                    // Resetting here gives each successful start a fresh retry budget for
                    // onPlayerError.
                    liveTvActivity.retryCount = 1;
                    // The countDownTimer null check keeps a single timer per activity. skipTimer
                    // or the per-screen AppState flag can suppress it. The timer's kind names the
                    // activity.
                    if (!LiveTvActivity.skipTimer && liveTvActivity.countDownTimer == null && AppState.liveTimerEnabled)
                        liveTvActivity.countDownTimer = new ActivityCountdownTimer(liveTvActivity, liveTvActivity.timeoutMs, ActivityCountdownTimer.KIND_LIVE_TV).start();
                } else if (state == Player.STATE_BUFFERING) {
                    liveTvActivity.setLoading(true);
                }
                break;

            case 1:
                PlayerDownloadActivity playerDownloadActivity = (PlayerDownloadActivity) activity;
                if (state == Player.STATE_READY) {
                    // Download playback only toggles the loading indicator; it keeps no retry
                    // counter or timer.
                    PlayerDownloadActivity.setLoading(playerDownloadActivity, false);
                } else if (state == Player.STATE_BUFFERING) {
                    PlayerDownloadActivity.setLoading(playerDownloadActivity, true);
                }
                break;

            case 2:
                PlayerEpisodesActivity playerEpisodesActivity = (PlayerEpisodesActivity) activity;

                if (state == Player.STATE_READY) {
                    PlayerEpisodesActivity.setLoading(playerEpisodesActivity, false);

                    playerEpisodesActivity.retryCount = 1;
                    // As on live TV, a non-null countDownTimer blocks a second timer when READY
                    // fires again, for example after each rebuffer.
                    if (!PlayerEpisodesActivity.skipTimer && playerEpisodesActivity.countDownTimer == null && AppState.episodesTimerEnabled)
                        playerEpisodesActivity.countDownTimer = new ActivityCountdownTimer(playerEpisodesActivity, playerEpisodesActivity.timerDuration, ActivityCountdownTimer.KIND_EPISODES).start();
                } else if (state == Player.STATE_BUFFERING) {
                    PlayerEpisodesActivity.setLoading(playerEpisodesActivity, true);
                } else if (state == Player.STATE_ENDED) {
                    try {
                        // The finished episode is found through the shared AppState selection; an
                        // out-of-range index or a null list throws, is caught below, and only
                        // skips the seek update.
                        EpisodeItem episodeItem = AppState.episodes.get(AppState.selectedEpisodeIndex);
                        playerEpisodesActivity.database.updateSeek("epi_seek", episodeItem.id, episodeItem.title);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Autoplay is opt-in through the is_autoplay_epg preference, false by default,
                    // and is posted even when the seek update failed; task code 10 gets the
                    // activity itself rather than this listener, 30 ms later.
                    if (playerEpisodesActivity.settings.preferences.getBoolean("is_autoplay_epg", false))
                        new Handler().postDelayed(new UiTaskRunnable(10, playerEpisodesActivity), 30);
                }
                break;

            case 3:
                PlayerLiveActivity playerLiveActivity = (PlayerLiveActivity) activity;
                if (state == Player.STATE_READY) {
                    playerLiveActivity.playPauseButton.setImageResource(R.drawable.action_play_arrow_48dp);
                    playerLiveActivity.setLoading(false);
                    playerLiveActivity.retryCount = 1;
                    // This screen keeps its timer in autoHideTimer and checks the same
                    // AppState.liveTimerEnabled flag as live TV.
                    if (!PlayerLiveActivity.skipTimer && playerLiveActivity.autoHideTimer == null && AppState.liveTimerEnabled)
                        playerLiveActivity.autoHideTimer = new ActivityCountdownTimer(playerLiveActivity, playerLiveActivity.autoHideDelayMillis, ActivityCountdownTimer.KIND_PLAYER_LIVE).start();
                } else if (state == Player.STATE_BUFFERING) {
                    playerLiveActivity.setLoading(true);
                }
                break;

            case 4:
                PlayerLocalActivity playerLocalActivity = (PlayerLocalActivity) activity;
                if (state == Player.STATE_READY) {
                    PlayerLocalActivity.setLoading(playerLocalActivity, false);
                    // Local playback has no retry counter to reset; its single timer is gated by
                    // AppState.localTimerEnabled.
                    if (!PlayerLocalActivity.skipTimer && playerLocalActivity.sleepTimer == null && AppState.localTimerEnabled)
                        playerLocalActivity.sleepTimer = new ActivityCountdownTimer(playerLocalActivity, playerLocalActivity.timeoutMillis, ActivityCountdownTimer.KIND_LOCAL).start();
                } else if (state == Player.STATE_BUFFERING) {
                    PlayerLocalActivity.setLoading(playerLocalActivity, true);
                }
                break;

            case 5:
                PlayerMovieActivity playerMovieActivity = (PlayerMovieActivity) activity;
                if (state == Player.STATE_READY) {
                    playerMovieActivity.progressBar.setVisibility(View.GONE);
                    playerMovieActivity.retryCount = 1;
                    if (!PlayerMovieActivity.skipTimer && playerMovieActivity.countDownTimer == null && AppState.movieTimerEnabled)
                        playerMovieActivity.countDownTimer = new ActivityCountdownTimer(playerMovieActivity, playerMovieActivity.timerDuration, ActivityCountdownTimer.KIND_MOVIE).start();
                } else if (state == Player.STATE_BUFFERING) {
                    // The progress bar shows while buffering and hides on READY, doing the job
                    // setLoading does on other screens.
                    playerMovieActivity.progressBar.setVisibility(View.VISIBLE);
                } else if (state == Player.STATE_ENDED) {
                    // On end, the movie's seek entry is stored under movieId and movieName.
                    // Failures are only logged.
                    try {
                        playerMovieActivity.database.updateSeek("movie_seek", playerMovieActivity.movieId, playerMovieActivity.movieName);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

            default:
                PlayerSingleURLActivity playerSingleURLActivity = (PlayerSingleURLActivity) activity;
                if (state == Player.STATE_READY) {
                    PlayerSingleURLActivity.setLoading(playerSingleURLActivity, false);
                    playerSingleURLActivity.retryCount = 1;
                    // timeoutTimer follows the same null-guarded, flag-gated pattern under
                    // AppState.singleUrlTimerEnabled.
                    if (!PlayerSingleURLActivity.skipTimer && playerSingleURLActivity.timeoutTimer == null && AppState.singleUrlTimerEnabled)
                        playerSingleURLActivity.timeoutTimer = new ActivityCountdownTimer(playerSingleURLActivity, playerSingleURLActivity.timeoutMillis, ActivityCountdownTimer.KIND_SINGLE_URL).start();
                } else if (state == Player.STATE_BUFFERING) {
                    PlayerSingleURLActivity.setLoading(playerSingleURLActivity, true);
                }
                break;
        }
    }
}
