/*
 * Runs the life of a video screen shared by the episode and movie players. onCreate builds the
 * track selector, player, media session, controller and battery icon. The subclass then calls play
 * with an address and a start position; play picks a media source by content type, attaches a new
 * volume booster and starts playback. onPause stores the reached position through the subclass's
 * storeSeek and pauses, onResume resumes, onStop also parks the sleep timer's time left, and
 * onDestroy releases everything in order. The player lives in the subclass's statics, so each
 * method here fetches it again through player() instead of holding it.
 */
package evderex.player.activity.player;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Player;
import androidx.media3.common.util.Util;
import androidx.media3.datasource.DataSourceBitmapLoader;
import androidx.media3.datasource.DefaultDataSourceFactory;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.RenderersFactory;
import androidx.media3.exoplayer.dash.DashMediaSource;
import androidx.media3.exoplayer.dash.DefaultDashChunkSource;
import androidx.media3.exoplayer.hls.HlsMediaSource;
import androidx.media3.exoplayer.smoothstreaming.DefaultSsChunkSource;
import androidx.media3.exoplayer.smoothstreaming.SsMediaSource;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter;
import androidx.media3.extractor.DefaultExtractorsFactory;
import androidx.media3.ui.CaptionStyleCompat;
import androidx.media3.ui.PlayerView;
import androidx.media3.ui.SubtitleView;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.LoudnessEnhancer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.accessibility.CaptioningManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import helper.ScreenHelper;
import com.google.common.collect.ImmutableList;

import java.net.CookieHandler;
import java.net.CookiePolicy;
import java.util.Locale;

import account.AccountStore;

import app.callback.ActivityPlayerListener;
import app.media.compat.PlayerSessionCallback;

import callback.StringHelper;

import database.LocalDatabase;

import evderex.player.R;
import evderex.player.util.AppCompatActivity;
import evderex.player.util.PlayerUtils;
import evderex.player.util.player.CustomPlayerView;

import gesture.BrightnessController;

import listener.BatteryReceiver;

import state.AppState;

import toast.ToastUtils;

/**
 * What the episode and movie players share: the player's set-up (captions, media session, the
 * controller with resize and battery level), playback of an address from a kept position, the
 * volume boost, the keys, and the pause and sleep timer around the screen's life. Each player
 * keeps its player, volume boost, controller state and cookie store in statics of its own class
 * (its listeners read them there) and hands them to this class through the constructor and
 * the accessors below. Whether the device is a TV is one value for both, so it is kept here.
 */
public abstract class VodPlayerActivity extends AppCompatActivity {

    /** Whether the device is a TV: set by each player's onCreate. */
    public static boolean isTv;

    /**
     * Supplies showControls, hideControls, the volume label setters and the volumeHideRunnable
     * used by the key handling below.
     */
    public CustomPlayerView playerView;
    /**
     * Added to the player in onCreate and removed in onDestroy before the player stops.
     */
    public ActivityPlayerListener playerListener;
    /**
     * Reports to the bandwidth meter. It serves HLS and progressive media directly and loads the
     * segments for DASH and SmoothStreaming.
     */
    public DefaultDataSourceFactory dataSourceFactory;
    /**
     * Must be built before createDataSourceFactory(true), which reads it.
     */
    public DefaultBandwidthMeter bandwidthMeter;
    public AudioManager audioManager;
    /**
     * Stays null when opening the session throws IllegalStateException; onDestroy checks for that.
     */
    public MediaSessionCompat mediaSession;
    /** The signed-in account (server, user, password) and the app's settings ({@code prefs}). */
    public AccountStore settings;
    /**
     * Closed at the very end of onDestroy.
     */
    public LocalDatabase database;
    public ProgressBar progressBar;
    public TextView titleView;
    public View resizeButton;
    public BatteryReceiver batteryReceiver;
    /** Shows the sleep timer's prompt (ActivityCountdownTimer kind 1 episodes, 4 movie). */
    public ScreenHelper screenHelper;

    /** Sleep timer length in ms; when the screen leaves the front it keeps the time left. */
    public long timerDuration;
    /** Time left on the running sleep timer (written by the timer each second). */
    public long remainingMs;
    /**
     * Null while no sleep timer runs; onStop cancels it and sets it to null.
     */
    public CountDownTimer countDownTimer;
    /** Playback attempt counter for the error retry (1 after a success; up to 5). */
    public int retryCount = 1;

    /** The ActivityPlayerListener kind of this player (2 episodes, 5 movie). */
    public final int playerListenerKind;
    /** The cookie store of this player's class. */
    public final java.net.CookieManager classCookieManager;

    /**
     * Each subclass's no-argument constructor calls this with its fixed kind and cookie store.
     */
    protected VodPlayerActivity(int playerListenerKind, java.net.CookieManager classCookieManager) {
        this.playerListenerKind = playerListenerKind;
        this.classCookieManager = classCookieManager;
    }

    /** The player of this screen's class (null once released). */
    protected abstract ExoPlayer player();

    /** Keeps the player (null once released) in the class's statics. */
    protected abstract void keepPlayer(ExoPlayer player);

    /**
     * Null before the first play, after onDestroy, or when creating the booster failed.
     */
    protected abstract LoudnessEnhancer loudnessEnhancer();

    protected abstract void keepLoudnessEnhancer(LoudnessEnhancer enhancer);

    /** Volume boost steps above the system maximum (0 to 10). */
    protected abstract int volumeStep();

    protected abstract void keepVolumeStep(int step);

    /** True while the controller shows. */
    protected abstract boolean controlsShown();

    /** Told when the controller shows or hides. */
    protected abstract PlayerView.ControllerVisibilityListener controllerVisibilityListener();

    /** Keeps this position (ms) for the playing item. */
    protected abstract void storeSeek(long position);

    /** A cookie store that keeps only cookies of the server that set them. */
    protected static java.net.CookieManager newCookieManager() {
        java.net.CookieManager manager = new java.net.CookieManager();
        // ACCEPT_ORIGINAL_SERVER rejects cookies whose domain does not match the host that sent
        // them.
        manager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
        return manager;
    }

    /**
     * Sets up the player and the controller; the player then plays what the screen picks. The
     * controller's resize button is found here; its listener is set by the screen.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        PlayerUtils.setupWindow(this);
        PlayerUtils.hideSystemUi(this);
        PlayerUtils.keepScreenOn(this);
        PlayerUtils.setupAudio(this);
        // Evaluated on every create; the static is shared by both player classes.
        isTv = PlayerUtils.isTelevision(this);
        // For example, 30 minutes gives 1,800,000 ms; onStop may later shorten it to the time
        // left.
        timerDuration = AppState.sleepTimerMinutes * 60000L;

        // Created before createDataSourceFactory, which reads the user agent from these settings.
        settings = new AccountStore(this);
        database = new LocalDatabase(this);
        screenHelper = new ScreenHelper(this, 16);

        progressBar = (ProgressBar) findViewById(R.id.progress);
        playerView = (CustomPlayerView) findViewById(R.id.player_view);
        titleView = (TextView) playerView.findViewById(R.id.channel_title);

        // Built before the data source factory so that createDataSourceFactory(true) can report
        // transfers to it.
        bandwidthMeter = new DefaultBandwidthMeter.Builder(this).build();
        dataSourceFactory = createDataSourceFactory(true);
        // createDataSourceFactory installed its own cookie manager; the class's one goes back.
        if (CookieHandler.getDefault() != classCookieManager) {
            // The check compares identity. play's later createDataSourceFactory(false) calls for
            // DASH and SmoothStreaming install a fresh manager again.
            CookieHandler.setDefault(classCookieManager);
        }

        DefaultExtractorsFactory extractorsFactory = PlayerUtils.createExtractorsFactory();
        RenderersFactory renderersFactory = PlayerUtils.createRenderersFactory(this);
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(this);
        // Text tracks follow the system captions: none forced while captions are off, and the
        // captions' language preferred.
        CaptioningManager captioningManager = (CaptioningManager) getSystemService(CAPTIONING_SERVICE);
        // With captions off, a text track marked default is no longer picked just for that flag.
        if (!captioningManager.isEnabled()) {
            trackSelector.setParameters(trackSelector.buildUponParameters().setIgnoredTextSelectionFlags(C.SELECTION_FLAG_DEFAULT).build());
        }
        Locale locale = captioningManager.getLocale();
        if (locale != null) {
            // getISO3Language gives a three-letter code, for example "eng" for English.
            trackSelector.setParameters(trackSelector.buildUponParameters().setPreferredTextLanguage(locale.getISO3Language()).build());
        }
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        ExoPlayer.Builder builder = new ExoPlayer.Builder(this, renderersFactory, new DefaultMediaSourceFactory(this, extractorsFactory));
        builder.setTrackSelector(trackSelector);
        ExoPlayer player = builder.build();
        // Stored in the subclass's statics at once, because play, the keys and the lifecycle
        // methods all fetch it through player().
        keepPlayer(player);
        AudioAttributes audioAttributes = new AudioAttributes.Builder().setContentType(C.AUDIO_CONTENT_TYPE_MOVIE).setUsage(C.USAGE_MEDIA).build();
        // true lets the player manage audio focus itself, pausing or ducking when another app
        // takes it.
        player.setAudioAttributes(audioAttributes, true);
        // Pausing when headphones are unplugged happens only on devices that are not TVs.
        player.setHandleAudioBecomingNoisy(!isTv);

        // Media buttons and the system's media controls reach the player through the session.
        try {
            MediaSessionCompat.Callback sessionCallback = new PlayerSessionCallback(player);
            // A failure leaves mediaSession null; playback still works, just without media buttons
            // through the session.
            mediaSession = PlayerSessionCallback.openSession(this, player, ImmutableList.of(), sessionCallback, Bundle.EMPTY, Bundle.EMPTY, new DataSourceBitmapLoader(this));
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        SharedPreferences preferences = getSharedPreferences("welmetro_sph", Context.MODE_PRIVATE);
        playerView.setPlayer(player);
        // Both buttons show when the preference has never been written.
        playerView.setShowVrButton(preferences.getBoolean("ui_player_vr", true));
        playerView.setShowSubtitleButton(preferences.getBoolean("ui_player_subtitle", true));
        playerView.setShowFastForwardButton(true);
        playerView.setShowRewindButton(true);
        playerView.setShowNextButton(false);
        playerView.setShowPreviousButton(false);
        // A touch does not hide the controller, and the player view shows it again by itself when
        // playback starts, pauses, ends or fails.
        playerView.setControllerHideOnTouch(false);
        playerView.setControllerAutoShow(true);
        playerView.setBrightnessControl(new BrightnessController(this));
        playerView.setControllerVisibilityListener(controllerVisibilityListener());
        // Runs after setPlayer, once the subtitle view is in place.
        applyCaptionStyle(captioningManager);

        // The subclass's kind (5 for the movie) selects the listener's behaviour, including how
        // many retries retryCount allows.
        playerListener = new ActivityPlayerListener(this, playerListenerKind);
        player.addListener(playerListener);

        // The resize button is the view with id back; the subclass sets its click listener after
        // this method returns.
        resizeButton = playerView.findViewById(R.id.back);
        ImageView batteryIndicator = (ImageView) playerView.findViewById(R.id.battery_level);
        // The battery broadcast is sticky, so the icon gets the level at once; not shown on TV.
        if (!isTv) {
            // Unregistered in onDestroy. On a TV batteryReceiver stays null, which onDestroy
            // checks before unregistering.
            batteryReceiver = new BatteryReceiver(batteryIndicator, 5);
            registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        } else {
            batteryIndicator.setVisibility(View.INVISIBLE);
        }
    }

    /** Subtitles in the user's caption style, sized for the screen. */
    private void applyCaptionStyle(CaptioningManager captioningManager) {
        try {
            SubtitleView subtitleView = playerView.getSubtitleView();
            // A layout without a subtitle view keeps the default subtitle look.
            if (subtitleView == null) {
                return;
            }
            CaptioningManager.CaptionStyle captionStyle = captioningManager.getUserStyle();
            CaptionStyleCompat compatStyle = CaptionStyleCompat.createFromCaptionStyle(captionStyle);
            // Each colour and the edge type fall back when the user style leaves them unset: white
            // text, transparent background and window, and a black outline.
            subtitleView.setStyle(new CaptionStyleCompat(
                    captionStyle.hasForegroundColor() ? compatStyle.foregroundColor : Color.WHITE,
                    captionStyle.hasBackgroundColor() ? compatStyle.backgroundColor : Color.TRANSPARENT,
                    captionStyle.hasWindowColor() ? compatStyle.windowColor : Color.TRANSPARENT,
                    captionStyle.hasEdgeType() ? compatStyle.edgeType : CaptionStyleCompat.EDGE_TYPE_OUTLINE,
                    captionStyle.hasEdgeColor() ? compatStyle.edgeColor : Color.BLACK,
                    Typeface.create(compatStyle.typeface != null ? compatStyle.typeface : Typeface.DEFAULT, Typeface.NORMAL)));
            // Styles embedded in the stream are ignored, so the user's caption style always wins.
            subtitleView.setApplyEmbeddedStyles(false);
            // Subtitles sit about 5.3% of the view's height above its bottom edge.
            subtitleView.setBottomPaddingFraction(0.05333333F);
            boolean largeScreen = isTv || PlayerUtils.isTablet(this);
            // The user's font scale and whether the screen is large go through PlayerUtils to a
            // size given as a fraction of the view's height.
            subtitleView.setFractionalTextSize(PlayerUtils.getFractionalTextSize(this, PlayerUtils.getSubtitleScale(captioningManager.getFontScale(), largeScreen)));
        } catch (Exception e) {
            // Any failure here leaves the default subtitle look; the player itself is already set
            // up.
            e.printStackTrace();
        }
    }

    /**
     * Each call installs a new process-wide cookie manager. Pass false where transfers should not
     * be reported to the bandwidth meter.
     */
    public final DefaultDataSourceFactory createDataSourceFactory(boolean includeBandwidthMeter) {
        // A null meter means this factory's transfers are not reported.
        DefaultBandwidthMeter meter = includeBandwidthMeter ? bandwidthMeter : null;
        // Replaces the process-wide default, so each call displaces whatever store was installed
        // before, including the class's own.
        CookieHandler.setDefault(newCookieManager());
        DefaultHttpDataSource.Factory httpFactory = new DefaultHttpDataSource.Factory();
        // An empty user agent in the settings falls back to the one the library builds from the
        // app.
        httpFactory.setUserAgent(settings.getUserAgent().isEmpty() ? Util.getUserAgent(this, "ExoPlayerDemo") : settings.getUserAgent());
        httpFactory.setTransferListener(meter);
        // Redirects that switch between http and https are followed.
        httpFactory.setAllowCrossProtocolRedirects(true);
        // A POST answered with 302 is repeated as a POST at the new address.
        httpFactory.setKeepPostFor302Redirects(true);
        return new DefaultDataSourceFactory(this, meter, httpFactory);
    }

    /**
     * Plays the address from this position (ms) under the item's id and title. Without a network
     * only a toast is shown.
     */
    protected final void play(String mediaId, String title, String url, long position) {
        // Checked before anything changes, so without a network the current item keeps its state.
        if (!PlayerUtils.isNetworkAvailable(this)) {
            ToastUtils.show(this, getString(R.string.no_network_error), 0);
            return;
        }
        if (titleView != null) {
            titleView.setText(title);
        }
        // Util.inferContentType looks at the path: .mpd gives DASH, .ism SmoothStreaming and .m3u8
        // HLS. Movie addresses such as ".../7.mp4" fall to the default case.
        Uri uri = Uri.parse(url);
        MediaItem mediaItem = new MediaItem.Builder().setMediaId(mediaId).setUri(uri)
                .setMediaMetadata(new MediaMetadata.Builder().setTitle(title).build()).build();
        MediaSource mediaSource;
        // 0 DASH, 1 SmoothStreaming, 2 HLS; a media file otherwise.
        switch (Util.inferContentType(uri)) {
            case C.CONTENT_TYPE_DASH:
                // The manifest factory is a separate one without the meter, so only segment
                // transfers reach the bandwidth meter.
                mediaSource = new DashMediaSource.Factory(new DefaultDashChunkSource.Factory(dataSourceFactory), createDataSourceFactory(false)).createMediaSource(mediaItem);
                break;
            case C.CONTENT_TYPE_SS:
                mediaSource = new SsMediaSource.Factory(new DefaultSsChunkSource.Factory(dataSourceFactory), createDataSourceFactory(false)).createMediaSource(mediaItem);
                break;
            case C.CONTENT_TYPE_HLS:
                mediaSource = new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem);
                break;
            default:
                // Uses a new extractors factory with default settings, not the one from
                // PlayerUtils that the player was built with.
                mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, new DefaultExtractorsFactory()).createMediaSource(mediaItem);
                break;
        }
        ExoPlayer player = player();
        // A negative position starts at 0; the new source replaces whatever was loaded before.
        player.setMediaSource(mediaSource, Math.max(0L, position));

        // A fresh volume booster on the player's audio session; the old one is released first.
        try {
            // Each play call builds the booster on the current session id. If that throws,
            // playback still starts and changeVolume skips the boost while the field is null.
            if (loudnessEnhancer() != null) {
                loudnessEnhancer().release();
            }
            keepLoudnessEnhancer(new LoudnessEnhancer(player.getAudioSessionId()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sent on every play; onDestroy sends the matching close broadcast.
        sendAudioEffectControl(true);
        // Loading starts here, after the source is set; play-when-ready then starts playback as
        // soon as data is ready.
        player.prepare();
        player.setPlayWhenReady(true);
    }

    /** Keeps the position reached, unless the item ended (its kept position is then dropped). */
    public final void savePosition() {
        try {
            ExoPlayer player = player();
            // An ended item is skipped, so its position is not written back; nothing is saved when
            // no item was ever loaded, for example when play found no network.
            if (player == null || player.getPlaybackState() == Player.STATE_ENDED || player.getCurrentMediaItem() == null) {
                return;
            }
            long position = player.getCurrentPosition();
            // Position 0 is never stored, so an item paused at its very start keeps any older kept
            // position.
            if (position > 0) {
                storeSeek(position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Lets audio-effect apps attach to (or leave) the player's audio session. */
    public final void sendAudioEffectControl(boolean open) {
        Intent intent = new Intent(open ? AudioEffect.ACTION_OPEN_AUDIO_EFFECT_CONTROL_SESSION : AudioEffect.ACTION_CLOSE_AUDIO_EFFECT_CONTROL_SESSION);
        // Needs a kept player, which is why onDestroy calls this before keepPlayer(null).
        intent.putExtra(AudioEffect.EXTRA_AUDIO_SESSION, player().getAudioSessionId());
        intent.putExtra(AudioEffect.EXTRA_PACKAGE_NAME, getPackageName());
        if (open) {
            // The content type extra belongs only to the open broadcast.
            intent.putExtra(AudioEffect.EXTRA_CONTENT_TYPE, AudioEffect.CONTENT_TYPE_MOVIE);
        }
        try {
            sendBroadcast(intent);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    /** Resumes (true) or pauses (false) the player; nothing once it is released. */
    public final void applyPlayState(boolean play) {
        try {
            ExoPlayer player = player();
            if (player != null) {
                if (play) {
                    player.setPlayWhenReady(true);
                } else if (player.getPlayWhenReady()) {
                    // Pausing only when play-when-ready is set skips a change that would do
                    // nothing.
                    player.setPlayWhenReady(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Seeks by the offset (ms), kept within the item. */
    public final void seekBy(long offsetMs) {
        ExoPlayer player = player();
        if (player != null) {
            // The target is worked out from the current position, so repeated presses add up:
            // three left presses move back 30 s.
            player.seekTo(PlayerUtils.seekTarget(player, offsetMs));
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Resumes even when the user had paused before leaving the screen.
        applyPlayState(true);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // The position is saved before the pause, so leaving the screen in any way keeps the place
        // reached.
        savePosition();
        applyPlayState(false);
    }

    @Override
    public final void onStop() {
        super.onStop();
        applyPlayState(false);
        // The sleep timer counts only while the item is in front: the time left is kept and the
        // timer starts again with it once playback is ready again.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
            if (remainingMs > 0) {
                // For example, a 30-minute timer stopped with 12 minutes left sets timerDuration
                // to 720,000 ms. If remainingMs is 0, the previous length stays.
                timerDuration = remainingMs;
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        try {
            if (batteryReceiver != null) {
                // Registered only off a TV, so the null check covers TVs.
                unregisterReceiver(batteryReceiver);
            }
            ExoPlayer player = player();
            if (player != null) {
                // Before release: the broadcast reads the session id from the player.
                sendAudioEffectControl(false);
                if (mediaSession != null) {
                    mediaSession.release();
                }
                // Removed before stop, so the state changes caused by stopping and releasing do
                // not reach ActivityPlayerListener.
                player.removeListener(playerListener);
                player.stop();
                player.release();
                // Clears the subclass's statics, so later player() calls return null and the null
                // checks in the other methods apply.
                keepPlayer(null);
                if (loudnessEnhancer() != null) loudnessEnhancer().release();
                keepLoudnessEnhancer(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Outside the try, so the database closes even when releasing the player threw.
        if (database != null) {
            database.close();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // On a TV, BACK first hides the controller.
                if (isTv && controlsShown()) {
                    playerView.hideControls();
                    return true;
                }
                // Elsewhere BACK closes the screen; onPause then keeps the position and onDestroy
                // releases the player.
                finish();
                return true;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_NUMPAD_ENTER:
                // With the controller shown the centre keys press its buttons.
                if (controlsShown()) {
                    // Handing the key to super lets the focused controller button take it.
                    return super.onKeyDown(keyCode, event);
                }
                // With the controller hidden, a centre press toggles playback and then reveals the
                // controller.
                togglePlay();
                playerView.showControls();
                return true;
            case KeyEvent.KEYCODE_SPACE:
            case KeyEvent.KEYCODE_HEADSETHOOK:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                togglePlay();
                return true;
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                applyPlayState(true);
                return true;
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                applyPlayState(false);
                return true;
            case KeyEvent.KEYCODE_MEDIA_REWIND:
                // Rewind and fast forward move by 10 seconds, kept within the item by seekBy.
                seekBy(-10_000L);
                return true;
            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                seekBy(10_000L);
                return true;
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (controlsShown()) {
                    // With the controller shown, the arrows move focus between its buttons instead
                    // of seeking.
                    return super.onKeyDown(keyCode, event);
                }
                seekBy(keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? -10_000L : 10_000L);
                return true;
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                // A non-zero repeat count marks a held key; changeVolume then adds no further
                // boost step.
                changeVolume(keyCode == KeyEvent.KEYCODE_VOLUME_UP, event.getRepeatCount() != 0);
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        // Volume keys are consumed on release too; releasing re-arms the label's hiding.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            // The volume label hides 0.8 s after release; changeVolume removed any pending hide
            // when the key went down.
            playerView.postDelayed(playerView.volumeHideRunnable, 800L);
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    protected final void togglePlay() {
        ExoPlayer player = player();
        if (player != null) {
            // isPlaying is also false while buffering, so a press during buffering asks for play
            // rather than pause.
            applyPlayState(!player.isPlaying());
        }
    }

    /**
     * The volume keys: below the system maximum they change the system volume; at the maximum a
     * fresh press of volume up adds a boost step (up to 10, 200 mB each) and volume down takes
     * one off first. The level shows on the player for a moment.
     */
    public final void changeVolume(boolean increase, boolean repeat) {
        // Removes a pending hide so the label stays up while keys keep coming.
        playerView.removeCallbacks(playerView.volumeHideRunnable);
        int volume = PlayerUtils.getVolume(this, false, audioManager);
        int max = PlayerUtils.getVolume(this, true, audioManager);
        if (volume != max) {
            // Any time the system volume is below its maximum, the boost is reset, so boosting
            // later starts again from 0.
            keepVolumeStep(0);
        }
        int volumeStep = volumeStep();
        LoudnessEnhancer loudnessEnhancer = loudnessEnhancer();
        String message;
        // Boost branch: taken at the maximum when going up, or when steps remain to take off.
        // Volume down at the maximum with step 0 lowers the system volume instead.
        if (volume == max && (volumeStep != 0 || increase)) {
            // For example, with max 15 and step 2, a fresh up press makes step 3 and the label
            // shows " 18". A held key or a missing booster leaves the step at 2.
            if (increase && !repeat && volumeStep < 10 && loudnessEnhancer != null) {
                volumeStep++;
            } else if (!increase && volumeStep > 0) {
                volumeStep--;
            }
            keepVolumeStep(volumeStep);
            message = " " + (max + volumeStep);
        } else {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, increase ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
            volume = PlayerUtils.getVolume(this, false, audioManager);
            message = volume != 0 ? StringHelper.concatNumber(volume, " ") : "";
        }
        if (loudnessEnhancer != null) {
            try {
                // Gain is in millibels: 3 steps give 600 mB, which is 6 dB. At step 0 the effect
                // is switched off.
                loudnessEnhancer.setTargetGain(volumeStep * 200);
                loudnessEnhancer.setEnabled(volumeStep > 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        playerView.setCustomErrorMessage(message);
        playerView.setIconVolume(volume != 0);
        // Highlighted only while a boost above the system maximum is active.
        playerView.setHighlight(volumeStep > 0);
        playerView.postDelayed(playerView.volumeHideRunnable, 800L);
    }
}
