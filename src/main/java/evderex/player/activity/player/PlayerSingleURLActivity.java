/*
 * Plays a single stream whose title and URL arrive as intent extras, in a landscape full-screen
 * activity. onCreate builds the pieces in a fixed order: a bandwidth meter, the metered data
 * source factory, a track selector tuned to the system caption settings, the ExoPlayer, a media
 * session, the player view and subtitle style. Only then does startPlayback pick a MediaSource by
 * the URL's inferred content type and start it. Key events map remote, keyboard and headset keys
 * to play, pause, 10-second seeks and a volume scheme that adds a loudness boost above the device
 * maximum. The player, the enhancer, the boost step and the control flags are static, so the
 * static helpers act on the current player and do nothing once onDestroy has set it to null.
 */
package evderex.player.activity.player;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Player;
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

import app.callback.ActionDispatcher;
import app.callback.ActivityPlayerListener;
import callback.StringHelper;

import listener.BatteryReceiver;
import player.ui.SingleUrlResizeClickListener;
import player.ui.SingleUrlClickListener;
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
import ui.ResourceProvider;
import androidx.media3.common.C;

public class PlayerSingleURLActivity extends AppCompatActivity {

    // --- Core ExoPlayer objects ---
    public static ExoPlayer player;
    /**
     * Bound to the player in onCreate; it also holds the hide runnable and volume counters used by
     * the volume-key code.
     */
    public CustomPlayerView playerView;
    /**
     * Attached only after the first startPlayback call, and removed in onDestroy before the player
     * is stopped.
     */
    public ActivityPlayerListener playerListener;
    /**
     * Metered factory built once in onCreate. HLS and progressive sources load through it, as do
     * the media chunks of DASH and SmoothStreaming.
     */
    public DefaultDataSourceFactory dataSourceFactory;
    /**
     * Must be built before createDataSourceFactory(true) runs, because that method reads this
     * field.
     */
    public DefaultBandwidthMeter bandwidthMeter;

    // --- Audio & Session ---
    public AudioManager audioManager;
    /**
     * Opened in onCreate around the player and released in onDestroy before the player itself.
     */
    public MediaSessionCompat mediaSession;
    /**
     * Static and shared by every instance. Each startPlayback rebuilds it for the player's current
     * audio session, and onDestroy releases it and sets it to null.
     */
    public static LoudnessEnhancer loudnessEnhancer;
    /**
     * Boost steps above the device's maximum volume, kept between 0 and 10. Each step adds 200
     * millibels of gain. The volume keys reset it to 0 whenever the stream volume is below its
     * maximum.
     */
    public static int volumeStep = 0;

    // --- Session state ---
    public static boolean isTelevision;
    /**
     * Read by the back-key handling on TV to decide whether back only hides the controls.
     */
    public static boolean controlsShown;
    /**
     * While true, the pause, enter, seek and item keys and the catch-all path fall through to
     * super. Headset, media play/pause and volume keys still act.
     */
    public static boolean controlsLocked;

    // --- Simple UI ---
    public ProgressBar progressBar;
    public TextView titleView;
    public ScreenHelper screenHelper;
    public ImageView resizeButton;
    public BatteryReceiver batteryReceiver;

    // --- Timeout ---
    public long timeoutMillis;
    /**
     * Cancelled in onDestroy when it has been set.
     */
    public CountDownTimer timeoutTimer;
    /**
     * Set when the sleep timer must not be started again.
     */
    public static boolean skipTimer;

    // --- Channel data ---
    public String channelTitle = "";
    /**
     * Stays non-null after onCreate, so Uri.parse in startPlayback always gets a string.
     */
    public String channelUrl = "";
    public int errorCount = 0;
    /** Playback attempts, counted by ActivityPlayerListener. */
    public int retryCount = 0;

    /**
     * Static cookie store for the whole process. onCreate reinstalls it as the default handler
     * after building the metered factory.
     */
    public static final java.net.CookieManager cookieManager = new java.net.CookieManager();

    static {
        // Cookies are accepted only from the server that sent them, so third-party cookies from
        // embedded hosts are refused.
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    @Override
    public final int setContentViewID() {
        // Layout id used by the base activity to inflate the screen.
        return R.layout.activity_player_single_url;
    }

    /**
     * GONE is used rather than INVISIBLE, so the hidden progress bar takes no layout space.
     */
    public static void setLoading(PlayerSingleURLActivity activity, boolean visible) {
        if(visible){
            activity.progressBar.setVisibility(View.VISIBLE);
        }else{
            activity.progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * A resume request always runs. The pause branch runs only when player.getPlayWhenReady() returns true. After
     * onDestroy sets player to null this does nothing, and any exception is logged, so lifecycle
     * callbacks never throw from here.
     */
    public static void applyPlayState(boolean resumeRequested) {
        try {
            if (player != null) {
                if (resumeRequested) {
                    player.setPlayWhenReady(true);
                    player.getPlaybackState();
                } else {
                    if (player.getPlayWhenReady()) {
                        player.setPlayWhenReady(false);
                        player.getPlaybackState();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clamps the target to [0, duration]. With position 5000 and offset -10000 the seek goes to 0.
     * With position 55000, duration 60000 and offset +10000 it goes to 60000. A live stream of
     * unknown duration is bounded only at 0.
     */
    public static void seekBy(long offsetMs) {
        try {
            if (player != null) {
                long position = PlayerUtils.seekTarget(player, offsetMs);

                player.seekTo(position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds an HTTP-backed factory that follows redirects. Passing true attaches the shared
     * bandwidth meter; false gives an unmetered factory, which startPlayback uses for DASH and
     * SmoothStreaming manifests. Each call replaces the process-wide CookieHandler.
     */
    public final DefaultDataSourceFactory createDataSourceFactory(boolean includeBandwidthMeter) {
        DefaultBandwidthMeter meter = includeBandwidthMeter ? bandwidthMeter : null;
        DefaultDataSourceFactory factory;
        // A fresh manager is made on every call and installed as the process default, with the
        // same origin-only policy as the static one.
        java.net.CookieManager cookieManager = new java.net.CookieManager();
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
        CookieHandler.setDefault(cookieManager);

        DefaultHttpDataSource.Factory options = new DefaultHttpDataSource.Factory();
        // The user agent combines the app's package and version details with a fixed name string.
        options.setUserAgent(Util.getUserAgent(this, "ExoPlayerDemo"));
        // With includeBandwidthMeter false this is null, so transfers on that factory are not
        // measured.
        options.setTransferListener(meter);
        // Lets redirects switch between HTTP and HTTPS. The next line keeps the POST method across
        // a 302 redirect instead of turning it into a GET.
        options.setAllowCrossProtocolRedirects(true);
        options.setKeepPostFor302Redirects(true);

        // The same meter, which may be null, is passed both to the outer factory and to the HTTP
        // layer through setTransferListener.
        factory = new DefaultDataSourceFactory(this, meter, options);

        return factory;
    }

    public final void sendAudioEffectControl(boolean isOpen) {
        // Open tells system audio-effect apps which session to attach to. Close, sent from
        // onDestroy, tells them it is going away. Both read player, so callers must ensure it is
        // non-null.
        String action = isOpen ? AudioEffect.ACTION_OPEN_AUDIO_EFFECT_CONTROL_SESSION : AudioEffect.ACTION_CLOSE_AUDIO_EFFECT_CONTROL_SESSION;
        Intent intent = new Intent(action);
        intent.putExtra(AudioEffect.EXTRA_AUDIO_SESSION, player.getAudioSessionId());
        intent.putExtra(AudioEffect.EXTRA_PACKAGE_NAME, getPackageName());
        // Only the open broadcast carries a content type, marking the session as movie audio.
        if (isOpen) intent.putExtra(AudioEffect.EXTRA_CONTENT_TYPE,
                AudioEffect.CONTENT_TYPE_MOVIE);
        try {
            // A SecurityException from the broadcast is logged rather than thrown, so a refused
            // broadcast cannot abort playback setup or teardown.
            sendBroadcast(intent);
        } catch (SecurityException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Needs player and dataSourceFactory already set, as onCreate arranges. With no network it
     * only shows a toast and the player keeps no source. Otherwise it replaces the media source,
     * rebuilds the loudness enhancer, announces the audio session and starts playing.
     */
    public final void startPlayback() {
        if (PlayerUtils.isNetworkAvailable(this)) {
            titleView.setText(channelTitle);
            Uri uri = Uri.parse(channelUrl);
            // Inference uses the URI's extension or path. For example, a URL ending in .m3u8 gives
            // 2 (HLS) and one ending in .mpd gives 0 (DASH).
            int type = Util.inferContentType(uri);

            MediaItem.ClippingConfiguration.Builder clippingConfigurationBuilder = new MediaItem.ClippingConfiguration.Builder();
            // No stream keys, subtitles, clipping or live overrides: the item carries just the URI
            // and empty defaults.
            List streamKeys = Collections.emptyList();
            ImmutableList subtitleConfigurations = ImmutableList.of();
            MediaItem.LiveConfiguration.Builder liveConfigurationBuilder = new MediaItem.LiveConfiguration.Builder();
            MediaItem.RequestMetadata requestMetadata = MediaItem.RequestMetadata.EMPTY;

            // The media id is empty because the item is never looked up by id. The one source is
            // set directly on the player.
            MediaItem mediaItem = new MediaItem.Builder().setMediaId("").setUri(uri).setClippingConfiguration(clippingConfigurationBuilder.build())
                    .setStreamKeys(streamKeys).setSubtitleConfigurations(subtitleConfigurations).setLiveConfiguration(liveConfigurationBuilder.build())
                    .setMediaMetadata(MediaMetadata.EMPTY).setRequestMetadata(requestMetadata).build();

            MediaSource mediaSource;
            // 0: DASH, 1: SmoothStreaming, 2: HLS, 3: RTSP, 4 and others: progressive
            switch (type) {
                case 0:
                    // Chunks load through the metered factory while the manifest uses an unmetered
                    // one, so manifest fetches do not skew the bandwidth estimate.
                    DashMediaSource.Factory dashSourceFactory = new DashMediaSource.Factory(new DefaultDashChunkSource.Factory(dataSourceFactory), createDataSourceFactory(false));
                    mediaSource = dashSourceFactory.createMediaSource(mediaItem);
                    break;
                case 1:
                    SsMediaSource.Factory ssSourceFactory = new SsMediaSource.Factory(new DefaultSsChunkSource.Factory(dataSourceFactory), createDataSourceFactory(false));
                    mediaSource = ssSourceFactory.createMediaSource(mediaItem);
                    break;
                case 2:
                    // HLS uses the metered factory for both playlists and segments.
                    HlsMediaSource.Factory hlsSourceFactory = new HlsMediaSource.Factory(dataSourceFactory);
                    mediaSource = hlsSourceFactory.createMediaSource(mediaItem);
                    break;
                case 4:
                    DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
                    // A new BundledExtractorsAdapter is made for each playerId, all over one
                    // shared extractors factory.
                    ProgressiveMediaExtractor.Factory extractorFactory = playerId -> new BundledExtractorsAdapter(extractorsFactory);
                    DefaultDrmSessionManagerProvider drmProvider = new DefaultDrmSessionManagerProvider();
                    DefaultLoadErrorHandlingPolicy loadErrorPolicy = new DefaultLoadErrorHandlingPolicy();
                    DrmSessionManager drmManager = drmProvider.get(mediaItem);
                    // The final argument is the continue-loading check interval in bytes: 1048576,
                    // which is 1 MiB between checks.
                    mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorFactory, unusedItem -> drmManager, loadErrorPolicy, 1048576).createMediaSource(mediaItem);
                    break;
                case 3:
                    // RTSP uses its own transport, so the HTTP data source factories play no part
                    // here.
                    RtspMediaSource.Factory rtspSourceFactory = new RtspMediaSource.Factory();
                    mediaSource = rtspSourceFactory.createMediaSource(mediaItem);
                    break;
                // Builds the same progressive source as case 4. The DRM manager comes from the
                // item's own configuration when one exists and Util.SDK_INT is at least 18, otherwise
                // DrmSessionManager.DRM_UNSUPPORTED.
                default:
                    DefaultExtractorsFactory fallbackExtractorsFactory = new DefaultExtractorsFactory();
                    ProgressiveMediaExtractor.Factory fallbackExtractorFactory = playerId -> new BundledExtractorsAdapter(fallbackExtractorsFactory);
                    Object lock = new Object();
                    DefaultLoadErrorHandlingPolicy fallbackLoadErrorPolicy = new DefaultLoadErrorHandlingPolicy();
                    MediaItem.DrmConfiguration drmConfiguration = mediaItem.localConfiguration.drmConfiguration;
                    DrmSessionManager fallbackDrmManager;
                    // The synchronized block guards a lock created just above and local to this
                    // call.
                    if (drmConfiguration != null && Util.SDK_INT >= 18) {
                        synchronized (lock) {
                            DrmSessionManager sessionManager;
                            if (!drmConfiguration.equals(null)) {
                                sessionManager = new DefaultDrmSessionManagerProvider().get(mediaItem);
                            } else {
                                sessionManager = null;
                            }
                            fallbackDrmManager = sessionManager;
                        }
                    } else {
                        fallbackDrmManager = DrmSessionManager.DRM_UNSUPPORTED;
                    }
                    mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, fallbackExtractorFactory, unusedItem -> fallbackDrmManager, fallbackLoadErrorPolicy, 1048576).createMediaSource(mediaItem);
                    break;
            }

            // Replaces any earlier source. Nothing loads until prepare() runs below.
            player.setMediaSource(mediaSource);

            try {
                if (loudnessEnhancer != null) {
                    // The old enhancer is bound to a possibly stale audio session id, so it is
                    // released before a new one is made.
                    loudnessEnhancer.release();
                }
                // Any failure here is logged, and playback still goes on without a boost.
                loudnessEnhancer = new LoudnessEnhancer(player.getAudioSessionId());
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            sendAudioEffectControl(true);

            // prepare() starts loading. With playWhenReady true, playback begins as soon as enough
            // media is buffered.
            player.prepare();
            player.setPlayWhenReady(true);
        } else {
            // The check runs only at call time. No retry is scheduled from here.
            Toast.makeText(this, getString(R.string.no_network_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Three listener instances that differ only by their integer argument, 0, 1 or 2. Only
     * fitClickListener is attached in this class.
     */
    public final SingleUrlResizeClickListener fitClickListener = new SingleUrlResizeClickListener(this, 0);
    public final SingleUrlResizeClickListener fullScreenClickListener = new SingleUrlResizeClickListener(this, 1);
    public final SingleUrlResizeClickListener zoomClickListener = new SingleUrlResizeClickListener(this, 2);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Orientation is locked to landscape before any view is touched.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        PlayerUtils.setupWindowFlags(this);
        PlayerUtils.setupNavigation(this);
        PlayerUtils.keepScreenOn(this);
        PlayerUtils.setupAudio(this);
        isTelevision = PlayerUtils.isTelevision(this);
        // Minutes become milliseconds in long arithmetic. For example, 30 minutes gives 1,800,000
        // ms.
        timeoutMillis = AppState.sleepTimerMinutes * 60000L;
        channelTitle = getIntent().getStringExtra("channel_title");
        channelUrl = getIntent().getStringExtra("channel_url");
        // A missing URL goes back to the empty default: playback then fails into the retry and "Failed" toast, not a crash.
        if (channelUrl == null) channelUrl = "";
        screenHelper = new ScreenHelper(this, 16);
        progressBar = findViewById(R.id.progress);
        titleView = findViewById(R.id.channel_title);

        // Bandwidth meter
        bandwidthMeter = new DefaultBandwidthMeter.Builder(this).build();

        // Data source factory
        dataSourceFactory = createDataSourceFactory(true);
        // The call above installed a fresh cookie manager, so the static one is put back as the
        // process default.
        if (CookieHandler.getDefault() != cookieManager) CookieHandler.setDefault(cookieManager);

        // Extractors
        DefaultExtractorsFactory extractorsFactory = PlayerUtils.createExtractorsFactory();
        RenderersFactory renderersFactory = PlayerUtils.createRenderersFactory(this);
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(this);

        // Captions
        CaptioningManager captioningManager = (CaptioningManager) getSystemService(CAPTIONING_SERVICE);
        // When captions are turned off in the system settings, text tracks carrying the given
        // selection flags are no longer auto-selected.
        if (!captioningManager.isEnabled()) {
            DefaultTrackSelector.Parameters.Builder builder = trackSelector.buildUponParameters();
            builder.setIgnoredTextSelectionFlags(1);
            trackSelector.setParameters(builder.build());
        }
        // The caption locale's three-letter code, for example "eng", becomes the preferred text
        // language.
        final Locale locale = captioningManager.getLocale();
        if (locale != null) {
            DefaultTrackSelector.Parameters.Builder builder = trackSelector.buildUponParameters();
            builder.setPreferredTextLanguage(locale.getISO3Language());
            trackSelector.setParameters(builder.build());
        }

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // Player creation
        ExoPlayer.Builder playerBuilder = new ExoPlayer.Builder(
            this, renderersFactory, new DefaultMediaSourceFactory(this, new DefaultExtractorsFactory()));
        // The builder may be built only once, so build() stays the last call on it.
        playerBuilder.setTrackSelector(trackSelector);
        // This factory replaces the one given to the builder's constructor. startPlayback sets an
        // explicit MediaSource, so neither factory builds the source on that path.
        DefaultMediaSourceFactory mediaSourceFactory = new DefaultMediaSourceFactory(this, extractorsFactory);
        playerBuilder.setMediaSourceFactory(mediaSourceFactory);
        // The static player is replaced here. The helpers applyPlayState and seekBy then act on
        // this instance.
        player = playerBuilder.build();

        AudioAttributes audioAttributes = new AudioAttributes.Builder().setContentType(C.AUDIO_CONTENT_TYPE_MOVIE).setFlags(0).setUsage(C.USAGE_MEDIA)
                .setAllowedCapturePolicy(C.ALLOW_CAPTURE_BY_ALL).setSpatializationBehavior(C.SPATIALIZATION_BEHAVIOR_AUTO).build();
        // The true argument makes the player manage audio focus itself, pausing or ducking when
        // another app takes focus.
        player.setAudioAttributes(audioAttributes, true);
        // On non-TV devices, playback pauses when audio output becomes noisy, such as when
        // headphones are unplugged.
        player.setHandleAudioBecomingNoisy(!isTelevision);

        // MediaSession
        if (mediaSession != null) {
            mediaSession.release();
        }

        try {
            ExoPlayer sessionPlayer = player;
            MediaSessionCompat.Callback sessionCallback = new PlayerSessionCallback(sessionPlayer);
            Bundle extras = Bundle.EMPTY;
            ImmutableList unusedEntries = ImmutableList.of();
            ImmutableList commandButtons = ImmutableList.of();
            DataSourceBitmapLoader bitmapLoader = new DataSourceBitmapLoader(this);
            // An IllegalStateException while opening the session is logged, and mediaSession then
            // stays null, which onDestroy checks for.
            mediaSession = PlayerSessionCallback.openSession(this, sessionPlayer, commandButtons, sessionCallback, extras, extras, bitmapLoader);
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        }

        new ActionDispatcher(this);

        // Player view setup
        SharedPreferences sharedPreferences = getSharedPreferences("welmetro_sph", Context.MODE_PRIVATE);
        sharedPreferences.edit();
        playerView = findViewById(R.id.player);
        playerView.setPlayer(player);
        // Both button toggles are read from app preferences and default to shown.
        playerView.setShowVrButton(sharedPreferences.getBoolean("ui_player_vr", true));
        playerView.setShowSubtitleButton(sharedPreferences.getBoolean("ui_player_subtitle", true));
        playerView.setShowFastForwardButton(true);
        playerView.setShowRewindButton(true);
        playerView.setShowNextButton(false);
        playerView.setShowPreviousButton(false);
        playerView.setShowShuffleButton(true);
        // A tap does not hide the controller. Auto-show brings it up on its own, for example when
        // playback stops.
        playerView.setControllerHideOnTouch(false);
        playerView.setControllerAutoShow(true);

        playerView.setBrightnessControl(new BrightnessController(PlayerSingleURLActivity.this));
        playerView.setControllerVisibilityListener(new ControllerVisibilityHandler(3, this));

        // The field is looked up by the name "trackNameProvider". If PlayerControlView has no such field, the exception is
        // logged and the controller keeps its own value.
        try {
            PlayerControlView controlView = playerView.findViewById(R.id.exo_controller);
            ResourceProvider resourceProvider = new ResourceProvider(getResources());
            Field trackNameProviderField = PlayerControlView.class.getDeclaredField("trackNameProvider");
            trackNameProviderField.setAccessible(true);
            trackNameProviderField.set(controlView, resourceProvider);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
        try {
            final CaptioningManager captionManager = (CaptioningManager) getSystemService(CAPTIONING_SERVICE);
            final SubtitleView subtitleView = playerView.getSubtitleView();

            final boolean textLarge = PlayerUtils.isTextLarge(this);
            // TV devices and large system text both count as a large screen when scaling caption
            // text.
            final boolean largeScreen = isTelevision || textLarge;
            final float scaledTextSize = PlayerUtils.computeFontScale(captioningManager.getFontScale(), largeScreen);

            if (subtitleView != null) {
                CaptioningManager.CaptionStyle captionStyle = captionManager.getUserStyle();
                final CaptionStyleCompat compatStyle = CaptionStyleCompat.createFromCaptionStyle(captionStyle);

                // Each style component comes from the user's caption settings when set. Otherwise
                // the defaults are a white foreground, transparent background and window, and
                // black edge color, with the typeface forced to normal weight.
                CaptionStyleCompat subtitleStyle = new CaptionStyleCompat(captionStyle.hasForegroundColor() ? compatStyle.foregroundColor : Color.WHITE, captionStyle.hasBackgroundColor() ? compatStyle.backgroundColor : Color.TRANSPARENT, captionStyle.hasWindowColor() ? compatStyle.windowColor : Color.TRANSPARENT, captionStyle.hasEdgeType() ? compatStyle.edgeType : 1, captionStyle.hasEdgeColor() ? compatStyle.edgeColor : Color.BLACK, Typeface.create(compatStyle.typeface != null ? compatStyle.typeface : Typeface.DEFAULT, Typeface.NORMAL));

                subtitleView.setStyle(subtitleStyle);
                // Styles embedded in the stream are ignored, so the user-based style above always
                // wins.
                subtitleView.setApplyEmbeddedStyles(false);
                // The text sits 5.33% of the view height above the bottom edge.
                subtitleView.setBottomPaddingFraction(0.05333333F);

                // Any exception in this block is logged, so a styling failure never stops the
                // startPlayback call that follows.
                subtitleView.setFractionalTextSize(PlayerUtils.scaledTextSize(this, scaledTextSize));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Start playback immediately
        startPlayback();

        // Listener
        playerListener = new ActivityPlayerListener(this, 6);
        // Added after startPlayback, so the listener only sees events delivered after this call.
        player.addListener(playerListener);

        // Resize button
        resizeButton = findViewById(R.id.back);
        // The view with id back gets the fit-mode listener.
        resizeButton.setOnClickListener(fitClickListener);

        // Battery indicator
        final ImageView batteryIndicator = findViewById(R.id.battery_level);
        if (!isTelevision) {
            // Registered for the battery-changed broadcast only off TV. onDestroy unregisters it
            // only when this field is non-null.
            batteryReceiver = new BatteryReceiver(batteryIndicator, 5);
            IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            registerReceiver(batteryReceiver, batteryFilter);
        } else batteryIndicator.setVisibility(View.INVISIBLE);

        // Orientation toggle
        findViewById(R.id.player_controller_orientation_toggle).setOnClickListener(new SingleUrlClickListener(this, 0));

        // Aspect ratio
        findViewById(R.id.player_controller_ratio).setOnClickListener(new SingleUrlClickListener(this, 1));

        // Hide aspect ratio toggle on TV
        if (isTelevision) {
            // On TV the ratio button is removed from the layout entirely; the battery icon above
            // is only made INVISIBLE and keeps its space.
            findViewById(R.id.player_controller_ratio).setVisibility(View.GONE);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // The timer is cancelled first so it cannot fire against a released player.
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }

        try {
            if (batteryReceiver != null) {
                unregisterReceiver(batteryReceiver);
            }

            if (player != null) {
                // The close broadcast reads the audio session id, so it must run before release().
                sendAudioEffectControl(false);

                if (mediaSession != null) {
                    mediaSession.release();
                }

                // The listener is removed before stop(), so it does not react to the state change
                // that stop() triggers.
                player.removeListener(playerListener);

                player.stop();
                player.release();
                // With player null, the static helpers and later lifecycle callbacks do nothing.
                player = null;
                if (loudnessEnhancer != null) loudnessEnhancer.release();
                loudnessEnhancer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Unknown key codes go straight to the default handling.
        if (keyCode == KeyEvent.KEYCODE_UNKNOWN) {
            return super.onKeyDown(keyCode, event);
        }

        // On TV with controlsShown, back only hides the controls while player.isPlaying() is true.
        // Otherwise the activity finishes and the key still goes to super. Off TV, back goes
        // straight to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (PlayerUtils.isTelevision(this)) {
                if (controlsShown && player != null) {
                    if (player.isPlaying()) {
                        playerView.hideControls();
                        return true;
                    }
                }
                finish();
            }
            return super.onKeyDown(keyCode, event);
        }

        // These confirm-style keys toggle play and pause unless the controls are locked. A locked
        // or missing player passes the key on.
        if (keyCode == KeyEvent.KEYCODE_SPACE || keyCode == KeyEvent.KEYCODE_BUTTON_A
                || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER || keyCode == KeyEvent.KEYCODE_BUTTON_START
                || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            if (!controlsLocked && player != null) {
                if (player.isPlaying()) {
                    player.setPlayWhenReady(false);
                } else {
                    player.setPlayWhenReady(true);
                }
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }

        // Enter toggles play and pause, following the same rules as the confirm keys above.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            if (!controlsLocked && player != null) {
                if (player.isPlaying()) {
                    player.setPlayWhenReady(false);
                } else {
                    player.setPlayWhenReady(true);
                }
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }

        // Headset hook and play/pause toggle even while the controls are locked. Only a missing
        // player sends the key on.
        if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
            if (player == null) {
                return super.onKeyDown(keyCode, event);
            }
            if (player.isPlaying()) {
                player.setPlayWhenReady(false);
            } else {
                player.setPlayWhenReady(true);
            }
            return true;
        }

        // Explicit play and pause set the state directly. Select toggles it. None of them checks
        // controlsLocked.
        if (keyCode == KeyEvent.KEYCODE_BUTTON_SELECT || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY || keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
            if (player == null) {
                return super.onKeyDown(keyCode, event);
            }
            if (keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
                player.setPlayWhenReady(false);
            } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
                player.setPlayWhenReady(true);
            } else { // KEYCODE_BUTTON_SELECT
                if (player.isPlaying()) {
                    player.setPlayWhenReady(false);
                } else {
                    player.setPlayWhenReady(true);
                }
            }
            return true;
        }

        // Rewind seeks -10 s and fast-forward +10 s, clamped through seekBy, unless the controls
        // are locked.
        if (keyCode == KeyEvent.KEYCODE_MEDIA_REWIND || keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {

            if (!controlsLocked && player != null) {
                seekBy(keyCode == KeyEvent.KEYCODE_MEDIA_REWIND ? -10_000L : 10_000L);

                return true;
            }

            return super.onKeyDown(keyCode, event);
        }

        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_BUTTON_L2
                || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_BUTTON_R2) {
            if (!controlsLocked && player != null) {
                // Left keys go to the previous item when there is one, else rewind 10 seconds.
                // Right keys go to the next item or seek forward.
                final boolean prev = keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_BUTTON_L2;
                if (prev) {
                    if (player.hasPreviousMediaItem())
                        player.seekToPreviousMediaItem();
                    else
                        seekBy(-10_000L);
                } else {
                    if (player.hasNextMediaItem())
                        player.seekToNextMediaItem();
                    else
                        seekBy(10_000L);
                }
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }

        // Volume keys are always consumed, whatever controlsLocked is.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                final boolean increase = keyCode == KeyEvent.KEYCODE_VOLUME_UP;

                // A nonzero repeat count means the key is auto-repeating while held.
                final boolean repeat = event.getRepeatCount() != 0;

                // Stops the pending hide so the volume readout stays up while keys are pressed. It
                // is posted again at the end and on key-up.
                playerView.removeCallbacks(playerView.hideRunnable);

                final int currentVolume = PlayerUtils.getVolumeLevel(this, false, audioManager);
                final int maxVolume = PlayerUtils.getVolumeLevel(this, true, audioManager);

                boolean highlight = false;
                if (currentVolume != 0) highlight = true;

                // Below maximum there is no boost, so the step drops back to 0.
                if (currentVolume != maxVolume) volumeStep = 0;

                boolean volBoostEnabled = loudnessEnhancer != null;
                // Boost only grows on a fresh key press, not on auto-repeat
                boolean volBoost = volBoostEnabled && !repeat;

                // The boost branch runs at maximum volume when a boost is active or up is pressed.
                // For example, with max 15, volume 15 and step 0, a fresh up press makes the step
                // 1. Down at step 0 falls to the normal branch and lowers the stream.
                if (currentVolume == maxVolume && (volumeStep != 0 || increase)) {
                    if (volBoost && increase && volumeStep < 10) {
                        volumeStep++;
                    } else if (!increase && volumeStep > 0) {
                        volumeStep--;
                    }
                    if (volBoostEnabled) {
                        try {
                            // Gain is in millibels. Step 3 gives 600 mB (6 dB), and the cap of 10
                            // gives 2000 mB.
                            loudnessEnhancer.setTargetGain(volumeStep * 200);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    // The readout counts boost steps past the maximum. With max 15 and step 2 it
                    // shows " 17".
                    final String message = " " + (maxVolume + volumeStep);
                    playerView.setCustomErrorMessage(message);
                } else {
                    // This branch is reached only with volumeStep at 0, so the enhancer is turned
                    // off before the system volume changes.
                    if (volBoostEnabled) {
                        try {
                            loudnessEnhancer.setEnabled(false);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    // The sound and vibration flag keeps key clicks and vibration out of the
                    // stream change.
                    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, increase ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);

                    final int volumeAfterAdjust = PlayerUtils.getVolumeLevel(this, false, audioManager);

                    // Counts up presses that left the volume unchanged. Any change or a down press
                    // resets the count.
                    if (increase && currentVolume == volumeAfterAdjust) {
                        playerView.volumeRepeat++;
                    } else {
                        playerView.volumeRepeat = 0;
                    }

                    // After more than four such presses, when the adjustable check fails, it
                    // raises the volume again with the system volume UI shown.
                    if (playerView.volumeRepeat > 4 && !PlayerUtils.isVolumeAdjustable(audioManager)) {
                        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                    } else {
                        highlight = volumeAfterAdjust != 0;
                        final String message = highlight ? StringHelper.concatNumber(volumeAfterAdjust, " ") : "";
                        playerView.setCustomErrorMessage(message);
                    }
                }
                playerView.setIconVolume(highlight);

                // The boost stays enabled only while at least one step is in effect.
                AudioEffect volumeBoost = PlayerSingleURLActivity.loudnessEnhancer;
                if (volumeBoost != null) {
                    try {
                        volumeBoost.setEnabled(volumeStep > 0);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                playerView.setHighlight(volumeStep > 0);
                // The readout hides 800 ms after the last handled press.
                playerView.postDelayed(playerView.hideRunnable, 800L);

                return true;
        }

        // Any other key shows the controller and is consumed, unless the controls are locked.
        if (controlsLocked) {
            return super.onKeyDown(keyCode, event);
        }

        playerView.showControls();

        return true;
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        // Volume key-ups only re-post the hide, pairing with its removal on key-down.
        boolean volBtns = keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN;
        if (volBtns) {
            playerView.postDelayed(playerView.hideRunnable, 800L);
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Resuming always sets playWhenReady, even if the user had paused before leaving.
        applyPlayState(true);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Pause only clears playWhenReady when it is set, so the repeat call from onStop is a
        // no-op.
        applyPlayState(false);
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        // onRestart comes before onResume, so both request play and the second request changes
        // nothing.
        applyPlayState(true);
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Covers a stop that reaches here with the player still set to play.
        applyPlayState(false);
    }

}
