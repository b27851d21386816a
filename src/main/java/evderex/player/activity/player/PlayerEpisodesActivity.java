/*
 * Plays a season's episodes one after another on top of VodPlayerActivity. That class reaches this
 * class's static player, enhancer, volume step and controls flag through the overridden accessors
 * at the end. onCreate wires the controller and episode buttons, then starts the picked episode
 * from its kept position. seekTo, playNextEpisode, onScheduledTask and storeSeek all go through
 * currentEpisode, so AppState.selectedEpisodeIndex is the one cursor they share. Because the
 * player fields are static, they are shared by every instance and replaced through keepPlayer.
 */
package evderex.player.activity.player;

import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;

import android.media.audiofx.LoudnessEnhancer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import dialog.DialogHolder;

import evderex.player.R;
import evderex.player.util.PlayerUtils;

import model.EpisodeItem;

import player.ui.EpisodesClickListener;
import player.ui.EpisodesPlayerListener;
import player.ui.EpisodesResizeClickListener;

import state.AppState;

import toast.ToastUtils;

/**
 * The episode player: it plays the episode {@code AppState.episodes[AppState.selectedEpisodeIndex]}
 * (the season the series screen opened) from {@code <server>series/<user>/<pass>/<id>.<ext>} of
 * the signed-in account, and resumes at the position kept for the episode ("epi_seek" under its
 * id and title): the position is kept whenever the screen leaves the front, and dropped when the
 * episode ends. When an episode ends and autoplay ("is_autoplay_epg") is on, the next one plays.
 * The buttons shown with the controller play/pause, go to the next episode and open the season's
 * episode list; the controller offers resize, another player, close and the battery level. Errors
 * are retried (ActivityPlayerListener 2) and the sleep timer runs while it plays.
 */
public class PlayerEpisodesActivity extends VodPlayerActivity {

    /**
     * Static, so it outlives one instance of the screen; within this class it is set through
     * keepPlayer.
     */
    public static ExoPlayer player;
    /** The player the sleep timer asks whether anything plays (the same as {@link #player}). */
    public static ExoPlayer episodesRef;
    /**
     * Static like player and handed to VodPlayerActivity through loudnessEnhancer and
     * keepLoudnessEnhancer.
     */
    public static LoudnessEnhancer loudnessEnhancer;
    /** Volume boost steps above the system maximum (0 to 10). */
    public static int volumeStep = 0;
    /** True while the controller shows: BACK on a TV then hides it instead of leaving. */
    public static boolean controlsShown;
    /** Whether the player view reported its controller as visible at the last change. */
    public static boolean controllerWasVisible;
    /** Set to keep the sleep timer from starting on this screen. */
    public static boolean skipTimer;

    /** The episode list dialog's holder: this screen, the episode-picked listener, the dialog. */
    public DialogHolder dialogHolder;
    /**
     * The episode list dialog tells this listener which episode was picked; the same listener
     * shows the episode buttons with the controller.
     */
    public final EpisodesPlayerListener episodesListener = new EpisodesPlayerListener(this);
    public ImageView playPauseButton;
    public View episodesButton;

    /**
     * The resize button cycles Full Screen, Zoom, Fit: each press applies one mode and hands the
     * button to the listener of the next.
     */
    public final EpisodesResizeClickListener fullScreenClickListener = new EpisodesResizeClickListener(this, 1);
    /**
     * Each listener carries its own mode value; onCreate starts the cycle by putting
     * fitClickListener on the button.
     */
    public final EpisodesResizeClickListener zoomClickListener = new EpisodesResizeClickListener(this, 2);
    public final EpisodesResizeClickListener fitClickListener = new EpisodesResizeClickListener(this, 0);

    /** One cookie store for the class; it keeps only cookies of the server that set them. */
    public static final java.net.CookieManager cookieManager = newCookieManager();

    /**
     * Passes 2 and the class-wide cookie store up to VodPlayerActivity. Because the store is
     * static, cookies set during one episode are still there for a later instance of this screen.
     */
    public PlayerEpisodesActivity() {
        super(2, cookieManager);
    }

    @Override
    public final int setContentViewID() {
        return R.layout.activity_player_episodes;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The holder is filled before any button is wired, so the episode list cannot open with an
        // empty holder.
        dialogHolder = new DialogHolder();
        dialogHolder.activity = this;
        dialogHolder.listener = episodesListener;

        // The controller's buttons: resize, another player, close.
        resizeButton.setOnClickListener(fitClickListener);
        playerView.findViewById(R.id.player_controller_orientation_toggle).setOnClickListener(new EpisodesClickListener(this, 3));
        playerView.findViewById(R.id.player_controller_ratio).setOnClickListener(new EpisodesClickListener(this, 1));

        // The episode buttons: play/pause, next episode, episode list.
        playPauseButton = (ImageView) findViewById(R.id.playpause);
        // The icon is not changed here; the onIsPlayingChanged listener below sets it, so the icon
        // also follows pauses that start elsewhere.
        playPauseButton.setOnClickListener(v -> togglePlay());
        findViewById(R.id.next).setOnClickListener(new EpisodesClickListener(this, 0));
        episodesButton = findViewById(R.id.episodes_button);
        episodesButton.setOnClickListener(new EpisodesClickListener(this, 2));
        // player must be non-null at this point: this is the static that keepPlayer stores, and a
        // null here throws.
        player.addListener(new Player.Listener() {
            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                playPauseButton.setImageResource(isPlaying ? R.drawable.ic_player_pause : R.drawable.ic_player_play);
            }
        });

        // Plays the picked episode from the position kept for it (0 when none is kept).
        EpisodeItem episode = currentEpisode();
        // With no valid episode only the toast shows and nothing plays; the buttons stay wired,
        // but seekTo and storeSeek do nothing while the index is out of range.
        if (episode == null) {
            ToastUtils.show(this, getString(R.string.series_no_episodes), 0);
            return;
        }
        // loadSeek gets the key "epi_seek" with the episode's id and title, the same three values
        // storeSeek passes to saveSeek, so a stored position is found again.
        seekTo(database.loadSeek("epi_seek", episode.id, episode.title));
    }

    /** The picked episode of AppState.episodes, or null when the index is outside the list. */
    public static EpisodeItem currentEpisode() {
        // Both ends are checked, so -1, or an index left over after the list shrank, gives null
        // rather than an exception.
        if (AppState.selectedEpisodeIndex < 0 || AppState.selectedEpisodeIndex >= AppState.episodes.size()) {
            return null;
        }
        return AppState.episodes.get(AppState.selectedEpisodeIndex);
    }

    /** The stream address of an episode for the signed-in account; "mp4" when its type is unknown. */
    public final String episodeUrl(EpisodeItem episode) {
        // Example: id 42 with extension "mkv" gives <server>series/<user>/<pass>/42.mkv, and an
        // empty extension gives 42.mp4. No slash is added after the server, so getServerUrl must
        // end with one.
        String extension = PlayerUtils.isEmptyText(episode.containerExtension) ? "mp4" : episode.containerExtension;
        return settings.getServerUrl() + "series/" + settings.getUserName() + "/" + settings.getPassword() + "/" + episode.id + "." + extension;
    }

    /** Shows (true) or hides the loading spinner. */
    public static void setLoading(PlayerEpisodesActivity activity, boolean loading) {
        // Guarded because progressBar can be null; the call then does nothing.
        if (activity.progressBar != null) {
            activity.progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Plays the picked episode from this position (ms): an episode picked in the list, the next
     * episode, and the error retry (with the kept position) all come here. Without a network only
     * a toast is shown.
     */
    public final void seekTo(long position) {
        EpisodeItem episode = currentEpisode();
        if (episode == null) {
            return;
        }
        play(episode.id, episode.title, episodeUrl(episode), position);
    }

    /**
     * The next-episode button: the position reached in this episode is kept, then the following
     * episode of the season plays from its own kept position. On the last episode a toast says so.
     */
    public final void playNextEpisode() {
        // Checked before savePosition, so the last episode keeps playing untouched. Example: with
        // 10 episodes, index 9 gives 10 >= 10, and only the toast shows.
        if (AppState.selectedEpisodeIndex + 1 >= AppState.episodes.size()) {
            ToastUtils.show(this, getString(R.string.episodes_last), 0);
            return;
        }
        // storeSeek keys by currentEpisode, so any save has to happen while the index still points
        // at the episode that was playing; after the increment it would land under the next one.
        savePosition();
        AppState.selectedEpisodeIndex++;
        EpisodeItem next = AppState.episodes.get(AppState.selectedEpisodeIndex);
        seekTo(database.loadSeek("epi_seek", next.id, next.title));
    }

    /**
     * Autoplay after an episode ended (ActivityPlayerListener posts it when "is_autoplay_epg" is
     * on): the next episode plays; after the season's last one playback simply stays ended.
     */
    public final void onScheduledTask() {
        // The same end check as in playNextEpisode, repeated here so that autoplay after the last
        // episode shows no toast; a finishing screen starts nothing.
        if (isFinishing() || AppState.selectedEpisodeIndex + 1 >= AppState.episodes.size()) {
            return;
        }
        playNextEpisode();
    }

    /** The position is kept under the picked episode's id and title. */
    @Override
    protected final void storeSeek(long position) {
        EpisodeItem episode = currentEpisode();
        if (episode != null) {
            // Nothing is written while the index is out of range.
            database.saveSeek("epi_seek", episode.id, episode.title, position);
        }
    }

    /** The next-track key plays the next episode; the other keys as in VodPlayerActivity. */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handled before super, so VodPlayerActivity never receives this key.
        if (keyCode == KeyEvent.KEYCODE_MEDIA_NEXT) {
            playNextEpisode();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected final PlayerView.ControllerVisibilityListener controllerVisibilityListener() {
        // The same object also receives the pick from the episode list, so one instance serves
        // both roles.
        return episodesListener;
    }

    // The statics of this class, for VodPlayerActivity.
    @Override
    protected final ExoPlayer player() {
        return player;
    }

    @Override
    protected final void keepPlayer(ExoPlayer player) {
        // The class name is needed because the parameter shadows the static field; episodesRef
        // always gets the same player.
        PlayerEpisodesActivity.player = player;
        episodesRef = player;
    }

    @Override
    protected final LoudnessEnhancer loudnessEnhancer() {
        return loudnessEnhancer;
    }

    @Override
    protected final void keepLoudnessEnhancer(LoudnessEnhancer enhancer) {
        loudnessEnhancer = enhancer;
    }

    @Override
    protected final int volumeStep() {
        return volumeStep;
    }

    @Override
    protected final void keepVolumeStep(int step) {
        volumeStep = step;
    }

    @Override
    protected final boolean controlsShown() {
        // VodPlayerActivity reads this flag to decide what BACK does on a TV.
        return controlsShown;
    }
}
