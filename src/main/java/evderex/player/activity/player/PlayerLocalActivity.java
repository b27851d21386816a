/*
 * Plays one channel full-screen in landscape. The title and URL come from the launching intent.
 * onCreate builds an ExoPlayer with caption-aware track selection, a media session and the system
 * caption style, then picks a media source from the stream type inferred from the URL and starts
 * playback. The player and the loudness enhancer sit in static fields, so the static helpers
 * setPlaybackState and seekBy act on the player of the most recently created instance until
 * onDestroy clears it. Lifecycle callbacks pause and resume that shared player. Key handling maps
 * media, D-pad and gamepad keys to play, pause and 10-second seeks, and volume keys step the
 * system volume until it reaches maximum, then raise a loudness boost in up to ten steps.
 */
package evderex.player.activity.player;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.util.Util;
import androidx.media3.datasource.DefaultDataSourceFactory;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.datasource.DataSourceBitmapLoader;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.RenderersFactory;
import androidx.media3.exoplayer.dash.DefaultDashChunkSource;
import androidx.media3.exoplayer.drm.DefaultDrmSessionManagerProvider;
import androidx.media3.exoplayer.drm.DrmSessionManager;
import androidx.media3.exoplayer.smoothstreaming.DefaultSsChunkSource;
import androidx.media3.exoplayer.source.BundledExtractorsAdapter;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.ProgressiveMediaExtractor;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter;
import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy;
import androidx.media3.extractor.DefaultExtractorsFactory;
import androidx.media3.ui.CaptionStyleCompat;
import androidx.media3.ui.PlayerControlView;
import android.support.v4.media.session.MediaSessionCompat;
import app.media.compat.PlayerSessionCallback;
import com.google.common.collect.ImmutableList;
import callback.StringHelper;
import ui.ResourceProvider;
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
import android.view.KeyEvent;
import android.view.View;
import android.view.accessibility.CaptioningManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.media3.exoplayer.dash.DashMediaSource;
import androidx.media3.exoplayer.hls.HlsMediaSource;
import androidx.media3.exoplayer.rtsp.RtspMediaSource;
import androidx.media3.exoplayer.smoothstreaming.SsMediaSource;
import androidx.media3.ui.SubtitleView;

import helper.ScreenHelper;

import app.callback.ActivityPlayerListener;

import player.ui.LocalResizeClickListener;
import listener.BatteryReceiver;
import player.ui.LocalClickListener;
import handlers.ControllerVisibilityHandler;

import java.lang.reflect.Field;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import evderex.player.R;
import evderex.player.util.AppCompatActivity;
import evderex.player.util.PlayerUtils;
import evderex.player.util.player.CustomPlayerView;

import state.AppState;

import gesture.BrightnessController;
import androidx.media3.common.C;

public class PlayerLocalActivity extends AppCompatActivity {

    /**
     * Shared by every instance and by the static helpers. Each onCreate overwrites it, and
     * onDestroy nulls it only when this activity's view still holds it, so code that reads it
     * checks for null.
     */
    public static ExoPlayer player;
    /**
     * Set in each onCreate. On TV the noisy-audio pause, the battery indicator and the
     * picture-in-picture button are turned off, and Back finishes the activity.
     */
    public static boolean isTv;
    /**
     * Cookie store installed as the process-wide default handler; the static block below limits it
     * to cookies from the server that set them.
     */
    public static final CookieManager cookieManager = new CookieManager();
    public String channelTitle = "", channelUrl = "";
    public CustomPlayerView playerView;
    public DefaultDataSourceFactory dataSourceFactory;
    /**
     * Static so a newer instance can release an older instance's enhancer before attaching its
     * own; the volume-key code checks it for null.
     */
    public static LoudnessEnhancer loudnessEnhancer;
    public ImageView resizeButton;
    public TextView titleView;
    public MediaSessionCompat mediaSession;
    public ActivityPlayerListener playerListener;
    /**
     * Sleep-timer length in milliseconds, derived from the app setting in minutes.
     */
    public long timeoutMillis;
    /**
     * Must be built before the data source factory, because createDataSourceFactory(true) reads it
     * as the transfer listener.
     */
    public DefaultBandwidthMeter transferListener;
    public AudioManager audioManager;
    public ProgressBar loadingProgress;
    public CountDownTimer sleepTimer;
    /**
     * Set when the sleep timer must not be started again.
     */
    public static boolean skipTimer;
    public BatteryReceiver batteryReceiver;
    public ScreenHelper screenHelper;
    /**
     * Read by the Back handling on TV to decide whether Back only hides the controller.
     */
    public static boolean controlsShown = false;
    /**
     * Boost step above the system maximum volume, kept between 0 and 10 by the volume-key
     * handling; each step adds 200 millibels of target gain.
     */
    public static int boostLevel = 0;
    /**
     * When true, the Space/Enter/center toggles, fast-forward, rewind, D-pad seeks and the
     * controller-showing default case fall through to the superclass; media play/pause and volume
     * keys still work.
     */
    public static boolean isLocked = false;

    static {
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    /**
     * Static so holders of the activity can toggle the spinner; GONE rather than INVISIBLE, so the
     * hidden spinner takes no layout space.
     */
    public static void setLoading(PlayerLocalActivity activity, boolean visible) { activity.loadingProgress.setVisibility(visible ? View.VISIBLE : View.GONE); }

    @Override
    public final int setContentViewID() { return R.layout.activity_player_local; }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        PlayerUtils.setupWindow(this);
        PlayerUtils.setupFullscreen(this);
        PlayerUtils.keepScreenOn(this);
        PlayerUtils.setupOrientation(this);
        isTv = PlayerUtils.isTvDevice(this);
        // The cast applies before the multiplications, so the product is computed in long; for
        // example 30 minutes gives 30 * 60 * 1000 = 1,800,000 ms.
        timeoutMillis = (long) AppState.sleepTimerMinutes * 60 * 1000;
        Intent intent = getIntent();
        channelTitle = intent.getStringExtra("channel_title");
        channelUrl = intent.getStringExtra("channel_url");
        // Missing extras go back to the empty defaults, which end in the missing-channel toast below.
        if (channelTitle == null) channelTitle = "";
        if (channelUrl == null) channelUrl = "";
        screenHelper = new ScreenHelper(this, 16);
        loadingProgress = findViewById(R.id.loading_progress);
        titleView = findViewById(R.id.title_view);

        transferListener = new DefaultBandwidthMeter.Builder(this).build();
        // createDataSourceFactory installs a new CookieManager of its own as the default handler,
        // so the next line makes the static manager the default again.
        dataSourceFactory = createDataSourceFactory(true);
        if (CookieHandler.getDefault() != cookieManager) CookieHandler.setDefault(cookieManager);

        DefaultExtractorsFactory playerExtractorsFactory = PlayerUtils.createExtractorsFactory();
        RenderersFactory defaultRenderersFactory = PlayerUtils.createRenderersFactory(this);
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(this);
        // The captioning settings decide both which text track is chosen here and how subtitles
        // are drawn further down.
        CaptioningManager captioningManager = (CaptioningManager) getSystemService(CAPTIONING_SERVICE);
        if (!captioningManager.isEnabled()) {
            DefaultTrackSelector.Parameters.Builder parametersBuilder = trackSelector.buildUponParameters();
            // 1 is C.SELECTION_FLAG_DEFAULT, so with system captions off a text track is not
            // picked just because the stream marks it as default.
            parametersBuilder.setIgnoredTextSelectionFlags(1);
            trackSelector.setParameters(parametersBuilder.build());
        }
        Locale preferredLocale = captioningManager.getLocale();
        if (preferredLocale != null) {
            DefaultTrackSelector.Parameters.Builder parametersBuilder = trackSelector.buildUponParameters();
            // Takes the three-letter ISO 639-2 code, for example "eng" for an English locale.
            parametersBuilder.setPreferredTextLanguage(preferredLocale.getISO3Language());
            trackSelector.setParameters(parametersBuilder.build());
        }

        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        DefaultMediaSourceFactory defaultMediaSourceFactory = new DefaultMediaSourceFactory(this, new DefaultExtractorsFactory());

        ExoPlayer.Builder playbackBuilder = new ExoPlayer.Builder(this, defaultRenderersFactory, defaultMediaSourceFactory);
        playbackBuilder.setTrackSelector(trackSelector);
        DefaultMediaSourceFactory mediaSourceFactory = new DefaultMediaSourceFactory(this, playerExtractorsFactory);
        playbackBuilder.setMediaSourceFactory(mediaSourceFactory);
        player = playbackBuilder.build();
        AudioAttributes defaultAudioAttributes = new AudioAttributes.Builder().setContentType(C.AUDIO_CONTENT_TYPE_MOVIE).setFlags(0).setUsage(C.USAGE_MEDIA)
                .setAllowedCapturePolicy(C.ALLOW_CAPTURE_BY_ALL).setSpatializationBehavior(C.SPATIALIZATION_BEHAVIOR_AUTO).build();
        // Passing true lets the player request audio focus itself and react when another app takes
        // it.
        player.setAudioAttributes(defaultAudioAttributes, true);

        // On TV devices playback is not paused when the audio output becomes noisy.
        player.setHandleAudioBecomingNoisy(!isTv);
        if (mediaSession != null) { mediaSession.release(); }
        // A failure to open the session is logged and leaves mediaSession null; onDestroy checks
        // for null before releasing it.
        try {
            MediaSessionCompat.Callback sessionCallback = new PlayerSessionCallback(player);
            Bundle emptyExtras = Bundle.EMPTY;
            ImmutableList defaults = ImmutableList.of();
            DataSourceBitmapLoader bitmapLoader = new DataSourceBitmapLoader(this);
            mediaSession = PlayerSessionCallback.openSession(this, player, ImmutableList.of(), sessionCallback, emptyExtras, emptyExtras, bitmapLoader);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        SharedPreferences sharedPreferences = getSharedPreferences("welmetro_sph", 0);
        sharedPreferences.edit();
        playerView = findViewById(R.id.player_view);
        // The view is bound to the player here because onDestroy compares player with
        // playerView.getPlayer() to decide which instance owns the shared player.
        playerView.setPlayer(player);
        playerView.setShowVrButton(false);
        // The subtitle button is shown unless the stored preference turns it off.
        boolean defPlayerSubtitle = sharedPreferences.getBoolean("ui_player_subtitle", true);
        playerView.setShowSubtitleButton(defPlayerSubtitle);
        playerView.setShowFastForwardButton(true);
        playerView.setShowRewindButton(true);
        playerView.setShowNextButton(false);
        playerView.setShowPreviousButton(false);
        playerView.setShowShuffleButton(false);
        playerView.setControllerHideOnTouch(false);
        playerView.setControllerAutoShow(true);
        playerView.setBrightnessControl(new BrightnessController(this));
        playerView.setControllerVisibilityListener(new ControllerVisibilityHandler(1, this));

        // Inject the caption resources into the control view's private field
        try {
            PlayerControlView exoControlView = playerView.findViewById(R.id.exo_controller);
            ResourceProvider trackNameProvider = new ResourceProvider(getResources());
            // The field is looked up by name as a string, so a rename in PlayerControlView is only
            // caught at run time. Lookup or access failures are logged, and the control view keeps
            // whatever value it had.
            Field trackNameProviderField = PlayerControlView.class.getDeclaredField("trackNameProvider");
            trackNameProviderField.setAccessible(true);
            // The ResourceProvider built from this activity's resources replaces the control
            // view's own provider, so track names in the controller come from it.
            trackNameProviderField.set(exoControlView, trackNameProvider);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }

        // Apply the system caption style to the subtitles
        try {
            SubtitleView subs = playerView.getSubtitleView();
            boolean isTablet = PlayerUtils.isSubtitlesEnabled(this);
            // The scale starts from the system font scale; the helper also gets a flag that is
            // true on TV or when isTablet is set.
            float scaleMultiplier = PlayerUtils.getSubtitleScale(captioningManager.getFontScale(), isTv || isTablet);
            if (subs != null) {
                CaptioningManager.CaptionStyle userStyle = captioningManager.getUserStyle();
                CaptionStyleCompat extractedStyle = CaptionStyleCompat.createFromCaptionStyle(userStyle);
                // Each attribute falls back on its own when the user has not set it: white text,
                // transparent background and window, edge type 1
                // (CaptionStyleCompat.EDGE_TYPE_OUTLINE) in black.
                int foreground = userStyle.hasForegroundColor() ? extractedStyle.foregroundColor : Color.WHITE;
                int background = userStyle.hasBackgroundColor() ? extractedStyle.backgroundColor : Color.TRANSPARENT;
                int window = userStyle.hasWindowColor() ? extractedStyle.windowColor : Color.TRANSPARENT;
                int edge = userStyle.hasEdgeType() ? extractedStyle.edgeType : 1;
                int edgeColor = userStyle.hasEdgeColor() ? extractedStyle.edgeColor : Color.BLACK;
                // Keeps the family of the user's typeface, or the default family when there is
                // none, in plain weight without bold or italic.
                Typeface customTypeFace = Typeface.create(extractedStyle.typeface == null ? Typeface.DEFAULT : extractedStyle.typeface, Typeface.NORMAL);
                subs.setStyle(new CaptionStyleCompat(foreground, background, window, edge, edgeColor, customTypeFace));
                // With embedded styles off, colors and fonts carried in the stream do not override
                // the style just set.
                subs.setApplyEmbeddedStyles(false);
                subs.setBottomPaddingFraction(0.05333333f);
                subs.setFractionalTextSize(PlayerUtils.getSubtitleTextSize(this, scaleMultiplier));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Playback is only prepared with a network connection and a non-empty title and URL.
        // Otherwise a toast is shown, but the listener, buttons and battery receiver below are
        // still set up on the unprepared player.
        // A file on the device plays without a network.
        if (PlayerUtils.isNetworkAvailable(this) || (channelUrl != null && !channelUrl.startsWith("http"))) {
            if (!channelTitle.isEmpty() && !channelUrl.isEmpty()) {
                titleView.setText(channelTitle);
                Uri playUri = Uri.parse(channelUrl);

                int type = Util.inferContentType(playUri);
                MediaItem.ClippingConfiguration.Builder clippingBuilder = new MediaItem.ClippingConfiguration.Builder();
                List streamKeys = Collections.emptyList();
                ImmutableList subtitleConfigurations = ImmutableList.of();
                MediaItem.LiveConfiguration.Builder liveBuilder = new MediaItem.LiveConfiguration.Builder();
                MediaItem.RequestMetadata requestMetadata = MediaItem.RequestMetadata.EMPTY;
                // The media id is empty, and clipping, live settings and metadata are all
                // defaults, so the item carries only the URI.
                MediaItem mediaItem = new MediaItem.Builder().setMediaId("").setUri(playUri).setClippingConfiguration(clippingBuilder.build())
                        .setStreamKeys(streamKeys).setSubtitleConfigurations(subtitleConfigurations).setLiveConfiguration(liveBuilder.build())
                        .setMediaMetadata(MediaMetadata.EMPTY).setRequestMetadata(requestMetadata).build();
                MediaSource mediaSource;

                switch (type) {
                    case 0: // DASH
                        // Segments load through the bandwidth-metered factory and the manifest
                        // through one without the meter; that second factory call also installs a
                        // new default cookie manager.
                        mediaSource = new DashMediaSource.Factory(new DefaultDashChunkSource.Factory(dataSourceFactory), createDataSourceFactory(false)).createMediaSource(mediaItem);
                        break;
                    case 1: // SmoothStreaming
                        // Same split as DASH: metered chunks, unmetered manifest.
                        mediaSource = new SsMediaSource.Factory(new DefaultSsChunkSource.Factory(dataSourceFactory), createDataSourceFactory(false)).createMediaSource(mediaItem);
                        break;
                    case 2: // HLS
                        // HLS playlists and segments share the metered factory.
                        mediaSource = new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem);
                        break;
                    case 3: // RTSP
                        // RTSP uses its own transport and does not go through dataSourceFactory.
                        mediaSource = new RtspMediaSource.Factory().createMediaSource(mediaItem);
                        break;
                    // Progressive content: extractors come from a fresh default factory, DRM from
                    // the item, and the loader checks whether to continue loading after every
                    // 1,048,576 bytes (1 MiB).
                    case 4: {
                        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
                        ProgressiveMediaExtractor.Factory extractorFactory = playerId -> new BundledExtractorsAdapter(extractorsFactory);
                        DefaultDrmSessionManagerProvider drmStore = new DefaultDrmSessionManagerProvider();
                        DefaultLoadErrorHandlingPolicy loadingPolicy = new DefaultLoadErrorHandlingPolicy();
                        // The DRM session manager is fetched once and handed back for whatever
                        // item the factory asks about.
                        DrmSessionManager drmProvider = drmStore.get(mediaItem);
                        mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorFactory, unusedItem -> drmProvider, loadingPolicy, 1048576).createMediaSource(mediaItem);
                        break;
                    }
                    default: {
                        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
                        ProgressiveMediaExtractor.Factory extractorFactory = playerId -> new BundledExtractorsAdapter(extractorsFactory);
                        Object lock = new Object();
                        DefaultLoadErrorHandlingPolicy loadingPolicy = new DefaultLoadErrorHandlingPolicy();
                        // localConfiguration is non-null here because setUri was called on the
                        // builder.
                        MediaItem.DrmConfiguration drmConfiguration = mediaItem.localConfiguration.drmConfiguration;
                        DrmSessionManager drmSessionManager = null;
                        DrmSessionManager drmProvider;
                        // With no DRM configuration, or below API level 18, the source gets
                        // DRM_UNSUPPORTED, so only unencrypted content can play on that path.
                        if (drmConfiguration != null && Util.SDK_INT >= 18) {
                            synchronized (lock) {
                                if (!drmConfiguration.equals(null)) {
                                    drmSessionManager = new DefaultDrmSessionManagerProvider().get(mediaItem);
                                }
                                drmProvider = drmSessionManager;
                            }
                        } else {
                            drmProvider = DrmSessionManager.DRM_UNSUPPORTED;
                        }
                        mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorFactory, unusedItem -> drmProvider, loadingPolicy, 1048576).createMediaSource(mediaItem);
                        break;
                    }
                }

                // Replaces whatever the player held; nothing loads until prepare below.
                player.setMediaSource(mediaSource);

                try {
                    // set up the LoudnessGain Enhancer
                    if (loudnessEnhancer != null) { loudnessEnhancer.release(); }
                    // The enhancer attaches to the player's audio session id, so it acts on this
                    // player's output; any failure here is logged and playback still starts.
                    int sessionId = player.getAudioSessionId();
                    loudnessEnhancer = new LoudnessEnhancer(sessionId);
                } catch (Exception e) { e.printStackTrace(); }

                // Announces the session to system audio-effect apps before prepare; onDestroy
                // sends the matching close.
                setAudioEffectSession(true);
                player.prepare();
                // Playback begins as soon as the source has buffered enough.
                player.setPlayWhenReady(true);
            } else {
                Toast.makeText(this, getString(R.string.kanal_bilgileri_eksik), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, getString(R.string.internet_not), Toast.LENGTH_SHORT).show();
        }

        playerListener = new ActivityPlayerListener(this, 4);
        player.addListener(playerListener);

        // fitClickListener is already set when this runs, because field initializers run before
        // onCreate.
        resizeButton = findViewById(R.id.back_button);
        resizeButton.setOnClickListener(fitClickListener);
        ImageView batteryIndicator = findViewById(R.id.battery_indicator);

        if (!isTv) {
            // The receiver is registered only on non-TV devices; onDestroy unregisters it only
            // when non-null, which matches this branch.
            batteryReceiver = new BatteryReceiver(batteryIndicator, 3);
            IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            registerReceiver(batteryReceiver, batteryFilter);
        } else batteryIndicator.setVisibility(View.INVISIBLE);

        findViewById(R.id.lock_button).setOnClickListener(new LocalClickListener(this, 0));
        findViewById(R.id.pip_button).setOnClickListener(new LocalClickListener(this, 1));
        if (isTv) findViewById(R.id.pip_button).setVisibility(View.GONE);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Cancelled first so the timer cannot tick or finish after the activity is destroyed.
        if (sleepTimer != null) sleepTimer.cancel();
        try {
            if (batteryReceiver != null) {
                unregisterReceiver(batteryReceiver);
            }
            // The static player belongs to this instance only while this view still holds it.
            if (player != null && player == playerView.getPlayer()) {
                // The close broadcast is sent before the player is released and nulled, since it
                // reads the player's audio session id.
                setAudioEffectSession(false);
                if (mediaSession != null)
                    mediaSession.release();
                // Removing the listener before stop keeps it from reacting to the stop and release
                // that follow.
                player.removeListener(playerListener);
                player.stop();
                player.release();
                // After this, the static helpers and key handlers see no player and do nothing.
                player = null;
                if (loudnessEnhancer != null) loudnessEnhancer.release();
                loudnessEnhancer = null;
            } else if (playerView.getPlayer() != null) {
                // A newer instance owns the static player now: only this instance's own is released.
                if (mediaSession != null) mediaSession.release();
                playerView.getPlayer().release();
            }
        } catch (Exception e) {
            // Errors while releasing are logged so teardown does not crash.
            e.printStackTrace();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Resumes the shared player on return to the foreground; setPlaybackState does nothing
        // when the player is null.
        setPlaybackState(true);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // In picture-in-picture the video keeps playing in its window.
        if (!isInPictureInPictureMode()) setPlaybackState(false);
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Unlike onPause, this pauses even in picture-in-picture.
        setPlaybackState(false);
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        // When onResume follows, its second request to play changes nothing, since playWhenReady
        // is already true.
        setPlaybackState(true);
    }

    /**
     * The returned factory serves http and https through DefaultHttpDataSource and other schemes
     * such as file and content through DefaultDataSource. With true, transfers also feed the
     * bandwidth meter. DASH and SmoothStreaming manifests use false.
     */
    public final DefaultDataSourceFactory createDataSourceFactory(boolean useBandwidthMeter) {
        DefaultBandwidthMeter listener = useBandwidthMeter ? transferListener : null;
        CookieManager dataSourceManager = new CookieManager();
        dataSourceManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
        // Each call replaces the process-wide default cookie handler with this new manager.
        CookieHandler.setDefault(dataSourceManager);
        DefaultHttpDataSource.Factory sourceFactoryConfig = new DefaultHttpDataSource.Factory();
        // Util.getUserAgent builds the string from the given name plus the app version and Android
        // version.
        sourceFactoryConfig.setUserAgent(Util.getUserAgent(this, "ExoPlayerDemo"));
        sourceFactoryConfig.setTransferListener(listener);
        // Lets a redirect switch between http and https.
        sourceFactoryConfig.setAllowCrossProtocolRedirects(true);
        // A POST request stays a POST when the server answers with a 302 redirect.
        sourceFactoryConfig.setKeepPostFor302Redirects(true);
        return new DefaultDataSourceFactory(this, listener, sourceFactoryConfig);
    }

    /**
     * Static and acting on the shared player. A pause is issued only if the player was set to
     * play, and any exception is logged rather than thrown.
     */
    public static void setPlaybackState(boolean play) {
        try {
            if (player != null) {
                if (play) {
                    player.setPlayWhenReady(true);
                    player.getPlaybackState();
                } else if (player.getPlayWhenReady()) {
                    player.setPlayWhenReady(false);
                    player.getPlaybackState();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used by fast-forward, rewind and the D-pad with steps of plus or minus 10000 ms.
     */
    public static void seekBy(long millis) {
        try {
            if (player == null) return;
            // The new position is clamped to [0, duration]. For example, at 5000 ms a -10000 ms
            // seek gives 0.
            long newPos = PlayerUtils.seekTarget(player, millis);
            player.seekTo(newPos);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Broadcasts that this player's audio session opened or closed, so system audio-effect apps
     * such as equalizers can attach; it needs a non-null player. A SecurityException from the
     * broadcast is logged.
     */
    public final void setAudioEffectSession(boolean open) {
        Intent intent = new Intent(open ? AudioEffect.ACTION_OPEN_AUDIO_EFFECT_CONTROL_SESSION : AudioEffect.ACTION_CLOSE_AUDIO_EFFECT_CONTROL_SESSION);
        intent.putExtra(AudioEffect.EXTRA_AUDIO_SESSION, player.getAudioSessionId());
        intent.putExtra(AudioEffect.EXTRA_PACKAGE_NAME, getPackageName());
        // The content type is added only on open; the close intent carries just the session and
        // package.
        if (open) intent.putExtra(AudioEffect.EXTRA_CONTENT_TYPE, AudioEffect.CONTENT_TYPE_MOVIE);
        try { sendBroadcast(intent); } catch (SecurityException e) { e.printStackTrace(); }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        ExoPlayer activePlayer;

        switch (keyCode) {
            // Unknown key codes go straight to the superclass instead of reaching the
            // controller-showing default case.
            case KeyEvent.KEYCODE_UNKNOWN:
                break;
            case KeyEvent.KEYCODE_BACK:
                if (PlayerUtils.isTvDevice(PlayerLocalActivity.this)) {
                    // On TV, Back during on-screen-controls playback only hides the controller and
                    // is consumed. Otherwise the activity finishes. On other devices Back goes to
                    // the superclass.
                    if (controlsShown && player != null && player.isPlaying()) {
                        playerView.hideController();
                        return true;
                    }
                    finish();
                }
                break;
            // Toggle play/pause unless locked
            case KeyEvent.KEYCODE_SPACE:
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_BUTTON_A:
            case KeyEvent.KEYCODE_NUMPAD_ENTER:
            case KeyEvent.KEYCODE_BUTTON_START:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                activePlayer = player;
                if (activePlayer != null && !isLocked) {
                    // isPlaying is false while buffering as well, so a press during buffering sets
                    // playWhenReady to true.
                    if (activePlayer.isPlaying()) player.setPlayWhenReady(false);
                    else player.setPlayWhenReady(true);
                    return true;
                }
                break;
            // Pause and Play Button
            case KeyEvent.KEYCODE_HEADSETHOOK:
            // Headset and play/pause keys toggle playback even when the screen is locked.
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                activePlayer = player;
                if (activePlayer == null) break;
                if (activePlayer.isPlaying()) player.setPlayWhenReady(false);
                else player.setPlayWhenReady(true);
                return true;
            case KeyEvent.KEYCODE_BUTTON_SELECT:
            case KeyEvent.KEYCODE_MEDIA_PLAY:
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                activePlayer = player;
                if (activePlayer == null) break;
                // Play and Pause set the state directly and Select toggles it; none of them check
                // the lock.
                if (keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) activePlayer.setPlayWhenReady(false);
                else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) activePlayer.setPlayWhenReady(true);
                else if (activePlayer.isPlaying()) player.setPlayWhenReady(false);
                else player.setPlayWhenReady(true);
                return true;
            // Ff Button
            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                if (!isLocked && player != null) {
                    // Moves 10 s forward, clamped at the duration by seekBy.
                    seekBy(10000L);
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_MEDIA_REWIND:
                if (!isLocked && player != null) {
                    seekBy(-10000L);
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_BUTTON_R2:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (!isLocked) {
                    activePlayer = player;
                    if (activePlayer != null) {
                        // With a next item in the playlist the key skips to it; otherwise it seeks
                        // 10 s forward.
                        if (activePlayer.hasNextMediaItem()) player.seekToNextMediaItem();
                        else seekBy(10000L);
                        return true;
                    }
                }
                break;
            case KeyEvent.KEYCODE_BUTTON_L2:
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (!isLocked) {
                    activePlayer = player;
                    if (activePlayer != null) {
                        // With a previous item the key goes back to it; otherwise it seeks 10 s
                        // back, stopping at 0.
                        if (activePlayer.hasPreviousMediaItem()) player.seekToPreviousMediaItem();
                        else seekBy(-10000L);
                        return true;
                    }
                }
                break;
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:

                boolean isVolumeUp = keyCode == KeyEvent.KEYCODE_VOLUME_UP;
                // A repeat count of 0 marks the first event of a press; a held key sends repeats
                // with higher counts, so holding Up does not keep adding boost.
                boolean isKeyFirstDown = event.getRepeatCount() == 0;

                // The pending hide is cancelled so the volume overlay stays up while keys are
                // pressed; it is posted again 800 ms later.
                playerView.removeCallbacks(playerView.hideControlsRunnable);

                int currentVolume = PlayerUtils.getVolumeLevel(this, false, audioManager);
                int maxVolume = PlayerUtils.getVolumeLevel(this, true, audioManager);

                boolean isVolumeNonZero = currentVolume != 0; // if volume is 0, it is considered muted
                boolean isAtMaxVolume = currentVolume == maxVolume;

                // Any volume below maximum clears the boost, so the boost only ever sits on top of
                // maximum volume.
                if (!isAtMaxVolume) {
                    boostLevel = 0;
                }

                boolean hasBoosterEffect = loudnessEnhancer != null;
                // The boost only grows on a first press when an enhancer exists
                if (!hasBoosterEffect) {
                    isKeyFirstDown = false;
                }

                // The system volume changes when below maximum, or at maximum with no boost and
                // Down pressed; otherwise the press moves the boost. Example with maximum 15: at
                // 15 with boost 0, Up raises the boost to 1; Down then returns it to 0; the next
                // Down lowers the system volume to 14.
                if (!isAtMaxVolume || (boostLevel == 0 && !isVolumeUp)) {

                    if (hasBoosterEffect) {
                        try {
                            // The boost is switched off while the system volume itself is moving.
                            loudnessEnhancer.setEnabled(false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, isVolumeUp ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);

                    int volumeAfterAdjust = PlayerUtils.getVolumeLevel(this, false, audioManager);

                    // Counts Up presses in a row that left the level unchanged; any other outcome
                    // resets the count.
                    if (isVolumeUp && currentVolume == volumeAfterAdjust) {
                        playerView.volumeStepCount++;
                    } else {
                        playerView.volumeStepCount = 0;
                    }

                    // From the fifth unchanged press in a row, if the stream is not at its
                    // maximum, one more raise is sent with the system volume UI shown.
                    if (playerView.volumeStepCount > 4 && !PlayerUtils.isVolumeMaxed(audioManager)) {
                        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                    } else {
                        isVolumeNonZero = volumeAfterAdjust != 0;
                        // Shows the new level as text, or an empty label when the volume is 0.
                        playerView.setCustomErrorMessage(isVolumeNonZero ? StringHelper.concatNumber(volumeAfterAdjust, " ") : "");
                    }

                } else {
                    // Up raises the boost only on the first event of a press and stops at 10; Down
                    // lowers it on every event, repeats included, and stops at 0. Example: boost 3
                    // gives a target gain of 600 millibels and, with maximum 15, the label " 18".
                    if (isKeyFirstDown && isVolumeUp && boostLevel < 10) {
                        boostLevel++;
                    } else if (!isVolumeUp && boostLevel > 0) {
                        boostLevel--;
                    }

                    if (hasBoosterEffect) {
                        try {
                            loudnessEnhancer.setTargetGain(boostLevel * 200);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    playerView.setCustomErrorMessage(" " + (maxVolume + boostLevel));
                }

                // isVolumeNonZero is refreshed only on the system-volume path; on the boost path
                // it keeps the level read before the press.
                playerView.setIconVolume(isVolumeNonZero);

                if (loudnessEnhancer != null) {
                    try {
                        // The enhancer is on exactly when the boost is above zero.
                        loudnessEnhancer.setEnabled(boostLevel > 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                playerView.setHighlight(boostLevel > 0);
                // The overlay hides 800 ms after the last volume key event.
                playerView.postDelayed(playerView.hideControlsRunnable, 800);

                // Volume keys are always consumed here, so the superclass does not handle them.
                return true;

            default: {
                // Any other key shows the controller and is consumed unless the screen is locked.
                if (!isLocked) {
                    playerView.showController();
                    return true;
                }
                break;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {

        // Key releases for volume are consumed too and schedule the overlay to hide 800 ms later.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            playerView.postDelayed(playerView.hideControlsRunnable, 800);
            return true;
        }

        return super.onKeyUp(keyCode, event);
    }

    /**
     * All three resize listeners are field initializers, so they exist before onCreate attaches
     * fitClickListener to the resize button.
     */
    public final LocalResizeClickListener fitClickListener = new LocalResizeClickListener(this, 0);
    public final LocalResizeClickListener fullScreenClickListener = new LocalResizeClickListener(this, 1);
    public final LocalResizeClickListener zoomClickListener = new LocalResizeClickListener(this, 2);

}
