/*
 * Counts down a fixed span in one-second steps and, depending on the kind code chosen at
 * construction, either mirrors the remaining milliseconds into a field of one of six player
 * screens or, once time runs out, notifies a listener. The kind is fixed at construction and
 * paired with a target object. onTick and onFinish both switch on that kind and cast the target to
 * the class the kind implies. When a screen timer finishes, the screen's helper decides what to
 * do, using a per-screen enabled flag from AppState and whether that screen's shared static player
 * is currently playing.
 */
package app.callback;

import android.os.CountDownTimer;

import helper.ScreenHelper;

import callback.Callback;
import evderex.player.activity.LiveTvActivity;
import evderex.player.activity.player.PlayerEpisodesActivity;
import evderex.player.activity.player.PlayerLiveActivity;
import evderex.player.activity.player.PlayerLocalActivity;
import evderex.player.activity.player.PlayerMovieActivity;
import evderex.player.activity.player.PlayerSingleURLActivity;
import evderex.player.util.AppCompatActivity;
import listener.Listener;
import androidx.media3.common.Player;
import state.AppState;

public final class ActivityCountdownTimer extends CountDownTimer {

    // 0..5 select the activity to update, 6 calls the listener when finished
    public final int kind;
    /**
     * Holds either the screen or the listener; the caller must pair it with a matching kind, or
     * the casts in onTick and onFinish throw ClassCastException.
     */
    public final Object target;

    /**
     * Used for the screen kinds 0 to 5; passing 6 here would make onFinish cast the screen to
     * Listener.
     */
    public ActivityCountdownTimer(AppCompatActivity target, long millisInFuture, int kind) {
        // A 1000 ms interval means onTick runs about once per second, so a 5000 ms timer reports
        // roughly 5000, 4000, 3000, 2000 and 1000 before finishing.
        super(millisInFuture, 1000L);
        this.kind = kind;
        this.target = target;
    }

    /**
     * These constants equal the literal case values used in both switches, so KIND_MOVIE is
     * handled by case 4.
     */
    public static final int KIND_EPISODES = 1;
    public static final int KIND_LIVE_TV = 0;
    public static final int KIND_PLAYER_LIVE = 2;
    public static final int KIND_LOCAL = 3;
    public static final int KIND_MOVIE = 4;
    public static final int KIND_SINGLE_URL = 5;

    private void ignoreTick(long millis) {}

    @Override
    public void onTick(long millisUntilFinished) {
        // Each case copies the remaining time into its screen's field. No case matches kind 6, so
        // listener timers do nothing per tick.
        switch (this.kind) {
            case 1:
                ((PlayerEpisodesActivity) this.target).remainingMs = millisUntilFinished;
                break;
            case 0:
                ((LiveTvActivity) this.target).timeoutMs = millisUntilFinished;
                break;
            case 2:
                ((PlayerLiveActivity) this.target).autoHideDelayMillis = millisUntilFinished;
                break;
            case 3:
                ((PlayerLocalActivity) this.target).timeoutMillis = millisUntilFinished;
                break;
            case 4:
                ((PlayerMovieActivity) this.target).remainingMs = millisUntilFinished;
                break;
            case 5:
                ((PlayerSingleURLActivity) this.target).timeoutMillis = millisUntilFinished;
                break;
        }
    }

    @Override
    public void onFinish() {
        Player ref;
        ScreenHelper screenHelper;
        Boolean promptEnabled;
        switch (this.kind) {
            case 1:
                AppCompatActivity episodesScreen = (AppCompatActivity) this.target;
                // A screen already being torn down is skipped, so no end-of-timer handling runs
                // against it.
                if (episodesScreen.isFinishing()) {
                    return;
                }
                screenHelper = ((PlayerEpisodesActivity) episodesScreen).screenHelper;
                promptEnabled = AppState.episodesTimerEnabled;
                // The player is read from a static field that may be null, so the playing flag
                // below is false when no player exists.
                ref = PlayerEpisodesActivity.episodesRef;

                // The helper receives the enabled flag, whether playback is running, and a
                // Callback built with a per-screen code. The other screen cases repeat this
                // pattern with their own flag, player and code.
                screenHelper.onSleepTimerEnd(promptEnabled, ref != null && ref.isPlaying(), new Callback(7));
                break;

            case 0:
                AppCompatActivity liveTvScreen = (AppCompatActivity) this.target;
                if (liveTvScreen.isFinishing()) {
                    return;
                }
                screenHelper = ((LiveTvActivity) liveTvScreen).screenHelper;

                promptEnabled = AppState.liveTimerEnabled;
                ref = LiveTvActivity.player;

                screenHelper.onSleepTimerEnd(promptEnabled, ref != null && ref.isPlaying(), new Callback(4));
                break;

            case 2:
                AppCompatActivity livePlayerScreen = (AppCompatActivity) this.target;
                if (livePlayerScreen.isFinishing()) {
                    return;
                }
                screenHelper = ((PlayerLiveActivity) livePlayerScreen).screenHelper;
                promptEnabled = AppState.liveTimerEnabled;
                ref = PlayerLiveActivity.player;

                screenHelper.onSleepTimerEnd(promptEnabled, ref != null && ref.isPlaying(), new Callback(8));
                break;

            case 3:
                AppCompatActivity localPlayerScreen = (AppCompatActivity) this.target;
                if (localPlayerScreen.isFinishing()) {
                    return;
                }
                screenHelper = ((PlayerLocalActivity) localPlayerScreen).screenHelper;
                promptEnabled = AppState.localTimerEnabled;
                ref = PlayerLocalActivity.player;

                screenHelper.onSleepTimerEnd(promptEnabled, ref != null && ref.isPlaying(), new Callback(9));
                break;

            case 4:
                AppCompatActivity moviePlayerScreen = (AppCompatActivity) this.target;
                if (moviePlayerScreen.isFinishing()) {
                    return;
                }
                screenHelper = ((PlayerMovieActivity) moviePlayerScreen).screenHelper;
                promptEnabled = AppState.movieTimerEnabled;
                ref = PlayerMovieActivity.movieRef;

                screenHelper.onSleepTimerEnd(promptEnabled, ref != null && ref.isPlaying(), new Callback(10));
                break;

            case 5:
                AppCompatActivity singleUrlPlayerScreen = (AppCompatActivity) this.target;
                if (singleUrlPlayerScreen.isFinishing()) {
                    return;
                }
                screenHelper = ((PlayerSingleURLActivity) singleUrlPlayerScreen).screenHelper;

                promptEnabled = AppState.singleUrlTimerEnabled;
                ref = PlayerSingleURLActivity.player;

                screenHelper.onSleepTimerEnd(promptEnabled, ref != null && ref.isPlaying(), new Callback(11));
                break;

            // Any kind outside 0 to 5 lands here, not only 6, and the target is assumed to be a
            // Listener.
            default:
                Listener listener = (Listener) this.target;
                listener.onTimeout();
                break;
        }
    }

    /**
     * Fixes the kind at 6, so a timer built this way only calls onTimeout when it expires and
     * ignores ticks.
     */
    public ActivityCountdownTimer(long millisInFuture, Listener listener) {
        super(millisInFuture, 1000L);
        this.kind = 6;
        this.target = listener;
    }
}
