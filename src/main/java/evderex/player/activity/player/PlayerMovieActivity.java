/*
 * Plays one movie. onCreate first lets VodPlayerActivity build the player and views, then reads
 * the movie's id, name and extension from the intent, builds the address from the signed-in
 * account and starts playback at the kept position through seekTo. The shared code reaches this
 * class's player, volume boost and controller state only through the overrides at the end, which
 * read and write the statics here. Listeners that hold only the class see the same values.
 * Positions are written under the movie's key by storeSeek, which the shared pause path calls.
 */
package evderex.player.activity.player;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;

import android.content.Intent;
import android.media.audiofx.LoudnessEnhancer;
import android.os.Bundle;
import android.view.View;

import evderex.player.R;
import evderex.player.util.PlayerUtils;

import player.ui.MovieClickListener;
import player.ui.MovieResizeClickListener;

/**
 * The movie player, started from a movie's details with the extras "stream_id", "stream_name" and
 * "container_extension". It plays {@code <server>movie/<user>/<pass>/<id>.<ext>} of the signed-in
 * account and resumes at the position kept for the movie ("movie_seek" under its id and name):
 * the position is kept whenever the screen leaves the front, and dropped when the movie ends.
 * Errors are retried (ActivityPlayerListener 5), the sleep timer runs while it plays, and the
 * controller offers resize, another player, close and the battery level.
 */
public class PlayerMovieActivity extends VodPlayerActivity {

    /**
     * Set by keepPlayer when the shared onCreate builds the player, and set back to null in
     * onDestroy.
     */
    public static ExoPlayer player;
    /** The player the sleep timer asks whether anything plays (the same as {@link #player}). */
    public static ExoPlayer movieRef;
    /**
     * Replaced on every play call and released in onDestroy; null before the first play, after
     * destroy, or when the shared code failed to create one.
     */
    public static LoudnessEnhancer loudnessEnhancer;
    /** Volume boost steps above the system maximum (0 to 10). */
    public static int volumeStep = 0;
    /** True while the controller shows: BACK on a TV then hides it instead of leaving. */
    public static boolean controlsShown;
    /** Set to keep the sleep timer from starting on this screen. */
    public static boolean skipTimer;

    // The movie: its id and name key the kept position.
    public String movieId = "";
    /**
     * Empty when the intent lacks the extra; an empty name still takes part in the key for the
     * kept position.
     */
    public String movieName = "";
    public String extension = "";
    /**
     * Built once in onCreate. For example, server "S/", user "u", password "p", id "7" and no
     * extension give "S/movie/u/p/7.mp4".
     */
    public String movieUrl = "";

    /**
     * The resize button cycles Full Screen, Zoom, Fit: each press applies one mode and hands the
     * button to the listener of the next.
     */
    public final MovieResizeClickListener fullScreenClickListener = new MovieResizeClickListener(this, 1);
    /**
     * onCreate puts fitClickListener on the button first, so the first press applies Fit.
     */
    public final MovieResizeClickListener zoomClickListener = new MovieResizeClickListener(this, 2);
    public final MovieResizeClickListener fitClickListener = new MovieResizeClickListener(this, 0);

    /** One cookie store for the class; it keeps only cookies of the server that set them. */
    public static final java.net.CookieManager cookieManager = newCookieManager();

    public PlayerMovieActivity() {
        // Kind 5 selects the movie behaviour of ActivityPlayerListener. The static store is the
        // one the shared onCreate puts back as the process default after it builds the data
        // source.
        super(5, cookieManager);
    }

    @Override
    public final int setContentViewID() {
        return R.layout.activity_player_movie;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Must come first: it builds the player, settings, database, playerView and resizeButton
        // that the lines below use.
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        movieId = textOf(intent.getStringExtra("stream_id"));
        movieName = textOf(intent.getStringExtra("stream_name"));
        extension = textOf(intent.getStringExtra("container_extension"));
        // A missing or empty extension falls back to mp4, so the address always ends in a file
        // type.
        if (extension.isEmpty()) {
            extension = "mp4";
        }
        // Built from whatever the settings hold; no part is checked or escaped.
        movieUrl = settings.getServerUrl() + "movie/" + settings.getUserName() + "/" + settings.getPassword() + "/" + movieId + "." + extension;

        // The controller's buttons: resize, another player, close.
        resizeButton.setOnClickListener(fitClickListener);
        playerView.findViewById(R.id.player_controller_orientation_toggle).setOnClickListener(new MovieClickListener(this, 0));
        playerView.findViewById(R.id.player_controller_ratio).setOnClickListener(new MovieClickListener(this, 1));

        // Plays from the position kept for this movie (0 when none is kept).
        seekTo(database.loadSeek("movie_seek", movieId, movieName));
    }

    private static String textOf(String value) {
        // Turns a missing extra into an empty string, so the movie fields are never null.
        return value == null ? "" : value;
    }

    /**
     * Plays the movie from this position (ms); the error retry calls it with the kept position.
     * Without a network only a toast is shown.
     */
    public final void seekTo(long position) {
        // play checks the network, loads the source at max(0, position) and starts playback.
        play(movieId, movieName, movieUrl, position);
    }

    /** The position is kept under the movie's id and name. */
    @Override
    protected final void storeSeek(long position) {
        // savePosition calls this only with a position above 0 and only while the movie has not
        // ended.
        database.saveSeek("movie_seek", movieId, movieName, position);
    }

    /** The controller's visibility goes to controlsShown and the full-screen mode. */
    @Override
    protected final PlayerView.ControllerVisibilityListener controllerVisibilityListener() {
        return visibility -> {
            // The same flag steers onKeyDown. While the controller shows, BACK on a TV hides it,
            // and the centre and left/right keys go to its buttons.
            controlsShown = visibility == View.VISIBLE;
            PlayerUtils.setFullscreenMode(this, playerView, controlsShown);
        };
    }

    // The statics of this class, for VodPlayerActivity.
    @Override
    protected final ExoPlayer player() {
        // Null after onDestroy, which is why the shared methods check before use.
        return player;
    }

    @Override
    protected final void keepPlayer(ExoPlayer player) {
        // Both statics always point at the same player; keepPlayer(null) in onDestroy clears both.
        PlayerMovieActivity.player = player;
        movieRef = player;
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
        // Written only by changeVolume, which resets it to 0 whenever the system volume is below
        // its maximum.
        volumeStep = step;
    }

    @Override
    protected final boolean controlsShown() {
        return controlsShown;
    }
}
