/*
 * Plays the channel at AppState.selectedChannelIndex from the shared AppState.channels list in a
 * landscape ExoPlayer, and steps forward or backward through that list with wrap-around. The
 * stream URI comes either from the playlist entry itself or from the account's server URL, user
 * name and password. onCreate builds the player, media session, subtitle style and click
 * listeners, then starts the first channel through playCurrentChannel, which every channel change
 * also goes through. The player and a LoudnessEnhancer live in static fields, so the static
 * setPlayerPlayingState used by the lifecycle callbacks can reach them until onDestroy releases
 * and nulls them. Keys toggle playback, change channels, show the controls or move the system
 * volume, and at the system maximum they raise a loudness boost of up to ten steps.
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
import android.support.v4.media.session.MediaSessionCompat;
import app.media.compat.PlayerSessionCallback;
import com.google.common.collect.ImmutableList;
import account.AccountStore;
import state.AppState;

import toast.ToastUtils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.media3.exoplayer.dash.DashMediaSource;
import androidx.media3.exoplayer.hls.HlsMediaSource;
import androidx.media3.exoplayer.rtsp.RtspMediaSource;
import androidx.media3.exoplayer.smoothstreaming.SsMediaSource;
import androidx.media3.ui.SubtitleView;

import app.callback.ActivityPlayerListener;
import callback.ResultCallback;
import callback.StringHelper;

import request.ApiRequest;

import app.task.DataTask;

import helper.ScreenHelper;

import listener.BatteryReceiver;
import player.ui.LiveClickListener;
import player.ui.LivePlayerListener;
import player.ui.LiveResizeClickListener;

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

import dialog.DialogHolder;

import gesture.BrightnessController;


import database.LocalDatabase;
import androidx.media3.common.C;

public class PlayerLiveActivity extends AppCompatActivity {
    /**
     * Shared by every instance and made the process-wide default cookie handler in onCreate, right
     * after createDataSourceFactory has installed its own; the static block below sets its policy.
     */
    public static final CookieManager cookieManager = new CookieManager();
    public AccountStore settings;
    public ActivityPlayerListener playbackListener;
    /**
     * Static so the static setPlayerPlayingState can reach it; built in onCreate and set to null
     * in onDestroy after release, so code that may run after onDestroy checks it for null first.
     */
    public static ExoPlayer player;
    /**
     * Read by the BACK key on a TV box: when true and the player is playing, BACK hides the
     * controls instead of finishing.
     */
    public static boolean controlsShown;
    /**
     * When true, the confirm keys and any unlisted key fall through to the framework instead of
     * toggling playback or showing the controls.
     */
    public static boolean keyHandlingLocked;
    public ImageView overlayToggleButton;
    public ImageView playPauseButton;
    // The names ActivityPlayerListener uses on a final playback error: errorIcon is
    // overlayToggleButton, infoLayout and controlsLayout are nextButton and previousButton.
    public ImageView errorIcon, infoLayout, controlsLayout;
    public TextView titleView;
    /**
     * Loudness boost steps above the system maximum, from 0 to 10; each step adds 200 millibels of
     * LoudnessEnhancer target gain, and the level drops to 0 whenever the system volume is below
     * its maximum.
     */
    public static int volumeBoostLevel;
    public DialogHolder dialogHolder;
    public MediaSessionCompat mediaSession;

    public LinearLayout contentLayout;
    /**
     * Only the values 0 and 1 let playCurrentChannel request the short EPG for a server channel;
     * any other value skips the request.
     */
    public int epgFetchMode = 0;
    /**
     * Resize listeners for modes 0, 1 and 2; fitClickListener is the one attached in onCreate, to
     * contentLayout.
     */
    public final LiveResizeClickListener fitClickListener = new LiveResizeClickListener(this, 0);
    public final LiveResizeClickListener fullScreenClickListener = new LiveResizeClickListener(this, 1);
    public final LiveResizeClickListener zoomClickListener = new LiveResizeClickListener(this, 2);
    public ScreenHelper screenHelper;
    public ImageView previousButton;
    public ImageView nextButton;
    public ImageView favoriteButton;
    public AudioManager audioManager;
    public TextView channelNameView;
    public ProgressBar loadingIndicator;
    public BatteryReceiver batteryReceiver;
    public DefaultBandwidthMeter bandwidthMeter;
    public DefaultDataSourceFactory dataSourceFactory;
    /**
     * Set once in onCreate from PlayerUtils.isTvBox; when true it turns off the noisy-audio pause,
     * skips the battery receiver, hides the custom button and moves focus to the pause button.
     */
    public static boolean isTvDevice;
    public RelativeLayout epgLayout;
    public TextView infoTextView;
    public CustomPlayerView playerView;
    /**
     * Cancelled in onDestroy if it was started.
     */
    public CountDownTimer autoHideTimer;
    /**
     * Playback attempts of the current channel, counted by ActivityPlayerListener up to 5.
     */
    public int retryCount = 1;
    /**
     * Set when the sleep timer must not be started again.
     */
    public static boolean skipTimer;
    public long autoHideDelayMillis;
    public LocalDatabase historyStore;
    /**
     * One enhancer for the current player audio session, replaced on every channel change and
     * enabled only while volumeBoostLevel is above 0.
     */
    public static LoudnessEnhancer loudnessEnhancer;

    static {
        // ACCEPT_ORIGINAL_SERVER accepts a cookie only when its domain matches the host that sent
        // it, so third-party cookies are dropped.
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    /**
     * Static so it can run without an activity reference; it does nothing once onDestroy has
     * nulled player, and any exception is logged. With false it acts only when getPlayWhenReady()
     * reports true.
     */
    public static void setPlayerPlayingState(boolean isPlaying) {
        try {
            if (player != null) {
                if (isPlaying) {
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
     * With includeBandwidthMeter false, both the builder and the factory receive a null meter.
     */
    public final DefaultDataSourceFactory createDataSourceFactory(boolean includeBandwidthMeter) {
        // The meter is both the HTTP transfer listener and the outer factory's listener, so with
        // true every byte loaded through this factory feeds the bandwidth estimate.
        DefaultBandwidthMeter meter = includeBandwidthMeter ? bandwidthMeter : null;
        // Each call builds a fresh CookieManager and makes it the process-wide default, replacing
        // whatever handler was there, including the shared static cookieManager.
        CookieManager customCookieManager = new CookieManager();
        customCookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
        CookieHandler.setDefault(customCookieManager);
        DefaultHttpDataSource.Factory factoryBuilder = new DefaultHttpDataSource.Factory();
        // An empty stored user agent falls back to Util.getUserAgent built from this context and a
        // fixed app name; any non-empty value is sent unchanged.
        factoryBuilder.setUserAgent(settings.getUserAgent().isEmpty()
                ? Util.getUserAgent(this, "ExoPlayerDemo")
                : settings.getUserAgent());
        factoryBuilder.setTransferListener(meter);
        // Redirects may switch between http and https, and a 302 answer to a POST keeps the POST
        // method instead of turning into GET.
        factoryBuilder.setAllowCrossProtocolRedirects(true);
        factoryBuilder.setKeepPostFor302Redirects(true);

        // DefaultDataSourceFactory wraps the HTTP factory so non-HTTP schemes such as file or
        // content URIs are also served, while HTTP ones go through factoryBuilder.
        return new DefaultDataSourceFactory(this, meter, factoryBuilder);
    }

    public final void playNextChannel() {
        // With an empty list nothing happens at all, not even the no-internet toast.
        if (!AppState.channels.isEmpty()) {
            if (PlayerUtils.isNetworkAvailable(this)) {
                // Wraps from the last index to 0: with 3 channels, index 2 becomes 0 and index 0
                // becomes 1.
                if (AppState.selectedChannelIndex < AppState.channels.size() - 1) {
                    AppState.selectedChannelIndex = AppState.selectedChannelIndex + 1;
                } else {
                    AppState.selectedChannelIndex = 0;
                }
                playCurrentChannel();
            } else {
                ToastUtils.show(this, getString(R.string.no_internet_available), 0);
            }
        }
    }

    /**
     * Announces the player's audio session to system equalizer apps, or ends it; it reads player
     * without a null check, so it needs a built player.
     */
    public final void sendAudioEffectBroadcast(boolean shouldOpen) {
        Intent effectIntent = new Intent(
                shouldOpen
                        ? AudioEffect.ACTION_OPEN_AUDIO_EFFECT_CONTROL_SESSION
                        : AudioEffect.ACTION_CLOSE_AUDIO_EFFECT_CONTROL_SESSION
        );
        effectIntent.putExtra(AudioEffect.EXTRA_AUDIO_SESSION, player.getAudioSessionId());
        effectIntent.putExtra(AudioEffect.EXTRA_PACKAGE_NAME, getPackageName());
        if (shouldOpen) {
            // Only the open broadcast carries a content type; the close broadcast carries just the
            // session id and package name.
            effectIntent.putExtra(AudioEffect.EXTRA_CONTENT_TYPE, AudioEffect.CONTENT_TYPE_MOVIE);
        }
        try {
            // A SecurityException from the broadcast is logged and ignored, so a failed effect
            // announcement never stops playback.
            sendBroadcast(effectIntent);
        } catch (SecurityException securityException) {
            securityException.printStackTrace();
        }
    }

    public final void playPreviousChannel() {
        if (!AppState.channels.isEmpty()) {
            if (PlayerUtils.isNetworkAvailable(this)) {
                // Index 0 wraps to the last channel, so with 3 channels index 0 becomes 2.
                if (AppState.selectedChannelIndex > 0) {
                    AppState.selectedChannelIndex = AppState.selectedChannelIndex - 1;
                } else {
                    AppState.selectedChannelIndex = AppState.channels.size() - 1;
                }
                playCurrentChannel();
            } else {
                ToastUtils.show(this, getString(R.string.no_internet_available), 0);
            }
        }
    }

    /**
     * Resets the control overlay, shows the channel name and favourite state, builds the stream
     * URI, picks a media source by inferred content type, swaps in a new LoudnessEnhancer,
     * prepares and starts the player, and records the channel in recent history for one_ui and
     * stream logins. Callers must set selectedChannelIndex inside the list first, as the index is
     * not checked here.
     */
    public final void playCurrentChannel() {
        if (PlayerUtils.isNetworkAvailable(this)) {
            // There must be at least one channel; playlist logins skip the logged-in check, other
            // logins need an active login, otherwise nothing happens and no toast is shown.
            if (!AppState.channels.isEmpty() && (settings.isLoggedIn() || settings.getLoginType().equals("playlist"))) {

                // The click listener with LiveClickListener code 0 is reattached on every call.
                View controlsContainer = findViewById(R.id.exo_controls_background);
                controlsContainer.setOnClickListener(new LiveClickListener(this, 0));
                // If an earlier state left overlayToggleButton visible, it is hidden and the
                // channel arrows are shown again.
                if (overlayToggleButton.getVisibility() == View.VISIBLE) {
                    overlayToggleButton.setVisibility(View.GONE);
                    nextButton.setVisibility(View.VISIBLE);
                    previousButton.setVisibility(View.VISIBLE);

                }
                channelNameView.setText(AppState.channels.get(AppState.selectedChannelIndex).name);

                // Favourites and recent history exist only for one_ui and stream logins; for
                // playlist logins the button is hidden in onCreate.
                if (settings.getLoginType().equals("one_ui") || settings.getLoginType().equals("stream")) {
                    // Boolean.TRUE.equals yields false for anything but TRUE, null included, so
                    // the off icon is the fallback.
                    if (Boolean.TRUE.equals(historyStore.containsItem("fav_live",
                            AppState.channels.get(AppState.selectedChannelIndex).streamId))) {
                        favoriteButton.setImageResource(R.drawable.ic_favourite_on);
                    } else {
                        favoriteButton.setImageResource(R.drawable.ic_favourite_off);
                    }
                }

                Uri videoUri;
                if (settings.getLoginType().equals("playlist")) {
                    // For playlist logins streamId holds the whole stream URL, and the EPG panel
                    // is hidden because no EPG is requested for them.
                    videoUri = Uri.parse(AppState.channels.get(AppState.selectedChannelIndex).streamId);
                    epgLayout.setVisibility(View.GONE);
                } else {
                    // live_format 1 selects MPEG-TS and any other value, 0 by default, selects
                    // HLS; the extension also decides the content type inferred below.
                    String extension = settings.prefs.getInt("live_format", 0) == 1 ? ".ts" : ".m3u8";
                    // With user U, password P and useShortLiveUrl true the base is the server URL
                    // followed by U/P/, otherwise by live/U/P/; the stream id and extension are
                    // passed with it to StringHelper.concat. No slash is added after the server
                    // URL.
                    StringBuilder baseUrl = Boolean.TRUE.equals(settings.useShortLiveUrl())
                            ? new StringBuilder().append(settings.getServerUrl()).append(settings.getUserName())
                                    .append("/").append(settings.getPassword()).append("/")
                            : new StringBuilder().append(settings.getServerUrl()).append("live/")
                                    .append(settings.getUserName()).append("/").append(settings.getPassword()).append("/");
                    videoUri = Uri.parse(StringHelper.concat(baseUrl,
                            AppState.channels.get(AppState.selectedChannelIndex).streamId, extension));

                    // The EPG request is built by ScreenHelper.actionRequest from get_short_epg,
                    // stream_id, this channel's stream id and the credentials, and runs in a
                    // DataTask whose result goes to ResultCallback code 6.
                    if ((epgFetchMode == 0 || epgFetchMode == 1) && PlayerUtils.isNetworkAvailable(this)) {
                        ResultCallback epgCallback = new ResultCallback(6, this);
                        String streamId = AppState.channels.get(AppState.selectedChannelIndex).streamId;
                        ApiRequest epgRequest = ScreenHelper.actionRequest("get_short_epg", "stream_id", streamId,
                                settings.getUserName(), settings.getPassword());
                        new DataTask(this, epgCallback, epgRequest).execute(new String[0]);
                    }
                }

                // Util.inferContentType maps the URI to C.CONTENT_TYPE_DASH 0, SS 1, HLS 2, RTSP 3
                // or OTHER 4; a .m3u8 path gives 2 and a .ts path gives 4, which picks the switch
                // case below.
                int type = Util.inferContentType(videoUri);

                MediaItem.ClippingConfiguration.Builder clippingBuilder = new MediaItem.ClippingConfiguration.Builder();
                List streamKeys = Collections.emptyList();
                ImmutableList subtitleConfigurations = ImmutableList.of();
                MediaItem.LiveConfiguration.Builder liveBuilder = new MediaItem.LiveConfiguration.Builder();
                MediaItem.RequestMetadata requestMetadata = MediaItem.RequestMetadata.EMPTY;
                // Every builder part is empty or default, so the item carries only the URI and an
                // empty media id, with no DRM, subtitles or clipping.
                MediaItem mediaItem = new MediaItem.Builder().setMediaId("").setUri(videoUri).setClippingConfiguration(clippingBuilder.build())
                        .setStreamKeys(streamKeys).setSubtitleConfigurations(subtitleConfigurations).setLiveConfiguration(liveBuilder.build())
                        .setMediaMetadata(MediaMetadata.EMPTY).setRequestMetadata(requestMetadata).build();

                MediaSource mediaSource;

                switch (type) {
                    // The second factory is built with includeBandwidthMeter false, so DASH and SmoothStreaming
                    // get an unmetered source beside the metered dataSourceFactory; building it also
                    // replaces the default cookie handler.
                    case 0:
                        // DASH
                        mediaSource = new DashMediaSource.Factory(
                                new DefaultDashChunkSource.Factory(dataSourceFactory),
                                createDataSourceFactory(false)
                        ).createMediaSource(mediaItem);
                        break;

                    case 1:
                        // SmoothStreaming
                        mediaSource = new SsMediaSource.Factory(
                                new DefaultSsChunkSource.Factory(dataSourceFactory),
                                createDataSourceFactory(false)
                        ).createMediaSource(mediaItem);
                        break;

                    case 2:
                        // HLS
                        mediaSource = new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem);
                        break;

                    case 3:
                        // RTSP
                        mediaSource = new RtspMediaSource.Factory().createMediaSource(mediaItem);
                        break;

                    case 4: {
                        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
                        // Each extractor made for the progressive source wraps the same
                        // DefaultExtractorsFactory, and the DRM manager is fixed for every item.
                        ProgressiveMediaExtractor.Factory extractorsSupplier = playerId -> new BundledExtractorsAdapter(extractorsFactory);
                        DefaultDrmSessionManagerProvider drmProvider = new DefaultDrmSessionManagerProvider();
                        DefaultLoadErrorHandlingPolicy loadErrorPolicy = new DefaultLoadErrorHandlingPolicy();
                        DrmSessionManager drmSessionManager = drmProvider.get(mediaItem);
                        // 1048576 is the number of bytes, 1 MiB, that the progressive loader reads
                        // between continue-loading checks.
                        mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsSupplier, unusedItem -> drmSessionManager,
                                loadErrorPolicy, 1048576).createMediaSource(mediaItem);
                        break;
                    }

                    default: {
                        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
                        ProgressiveMediaExtractor.Factory extractorsSupplier = playerId -> new BundledExtractorsAdapter(extractorsFactory);
                        Object lock = new Object();
                        DefaultLoadErrorHandlingPolicy loadErrorPolicy = new DefaultLoadErrorHandlingPolicy();
                        // The item built above sets no DRM configuration, so drmConfiguration is
                        // null here and this case ends with DrmSessionManager.DRM_UNSUPPORTED.
                        MediaItem.DrmConfiguration drmConfiguration = mediaItem.localConfiguration.drmConfiguration;
                        DrmSessionManager drmSessionManager;
                        if (drmConfiguration != null && Util.SDK_INT >= 18) {
                            synchronized (lock) {
                                DrmSessionManager manager;
                                if (!drmConfiguration.equals(null)) {
                                    manager = new DefaultDrmSessionManagerProvider().get(mediaItem);
                                } else {
                                    manager = null;
                                }
                                drmSessionManager = manager;
                            }
                        } else {
                            drmSessionManager = DrmSessionManager.DRM_UNSUPPORTED;
                        }
                        mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsSupplier, unusedItem -> drmSessionManager,
                                loadErrorPolicy, 1048576).createMediaSource(mediaItem);
                        break;
                    }
                }
                // setMediaSource replaces any current source, so a channel change drops the old
                // stream; the media source factory given to the player builder is not consulted on
                // this path.
                player.setMediaSource(mediaSource);
                try {
                    // The previous enhancer is released before a new one is attached to the
                    // player's session id; if creating the new one throws, the exception is logged
                    // and loudnessEnhancer keeps the old, released instance.
                    AudioEffect enhancer = loudnessEnhancer;
                    if (enhancer != null) {
                        enhancer.release();
                    }
                    int audioSessionId = player.getAudioSessionId();
                    loudnessEnhancer = new LoudnessEnhancer(audioSessionId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                sendAudioEffectBroadcast(true);
                // prepare must follow setMediaSource, and setPlayWhenReady(true) starts playback
                // as soon as enough data is buffered.
                player.prepare();
                player.setPlayWhenReady(true);
                // The button shows the pause icon because playback was just requested.
                playPauseButton.setImageResource(R.drawable.ic_media_pause);
                playPauseButton.setVisibility(View.VISIBLE);
                if (settings.getLoginType().equals("one_ui") || settings.getLoginType().equals("stream")) {
                    try {
                        // History is capped by the live_limit preference, 20 when unset; a failure
                        // is logged, so it never stops the playback already started.
                        historyStore.addItem("recent_live", AppState.channels.get(AppState.selectedChannelIndex),
                                settings.prefs.getInt("live_limit", 20));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            ToastUtils.show(this, getString(R.string.no_internet_available), 0);
        }
    }

    /**
     * GONE rather than INVISIBLE also frees the indicator's layout space.
     */
    public final void setLoadingVisible(boolean visible) {
        if (visible) {
            loadingIndicator.setVisibility(View.VISIBLE);
        } else {
            loadingIndicator.setVisibility(View.GONE);
        }
    }

    /** The name ActivityPlayerListener calls; LiveClickListener calls setLoadingVisible. */
    public final void setLoading(boolean visible) {
        setLoadingVisible(visible);
    }

    @Override
    public final void onBackPressed() {
        // A showing dialog takes BACK and is dismissed; only when no dialog is showing does BACK
        // reach the activity.
        if (dialogHolder.dialog != null && ((Dialog) dialogHolder.dialog).isShowing()) {
            DialogHolder dialogWrapper = dialogHolder;
            if (dialogWrapper.dialog != null && ((Dialog) dialogWrapper.dialog).isShowing()) {
                ((Dialog) dialogWrapper.dialog).dismiss();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final int setContentViewID() {
        return R.layout.activity_player_live;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Orientation is forced to landscape before the window and screen setup helpers run.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        PlayerUtils.initWindow(this);
        PlayerUtils.initSystemUi(this);
        PlayerUtils.initDisplay(this);
        PlayerUtils.initScreen(this);
        isTvDevice = PlayerUtils.isTvBox(this);
        // sleepTimerMinutes is in minutes, e.g. 5 gives 300000 ms.
        autoHideDelayMillis = AppState.sleepTimerMinutes * 60000L;
        screenHelper = new ScreenHelper(this, 16);
        settings = new AccountStore(this);
        historyStore = new LocalDatabase(this);
        // DialogHolder gets this activity and a LivePlayerListener; onBackPressed later reads its
        // dialog field.
        LivePlayerListener livePlayerListener = new LivePlayerListener(this);
        DialogHolder dialogWrapper = new DialogHolder();
        dialogWrapper.activity = this;
        dialogWrapper.listener = livePlayerListener;
        dialogHolder = dialogWrapper;

        channelNameView = (TextView) findViewById(R.id.channel_name);
        loadingIndicator = (ProgressBar) findViewById(R.id.loading);
        overlayToggleButton = (ImageView) findViewById(R.id.m4);
        playPauseButton = (ImageView) findViewById(R.id.exo_pause);
        favoriteButton = (ImageView) findViewById(R.id.favorite_ic);
        epgLayout = (RelativeLayout) findViewById(R.id.epg_l);
        titleView = (TextView) findViewById(R.id.tv_title);
        infoTextView = (TextView) findViewById(R.id.epg_information);
        nextButton = (ImageView) findViewById(R.id.exo_right);
        previousButton = (ImageView) findViewById(R.id.exo_left);
        // These aliases hold the same view objects, so a change made through either name affects
        // the one view.
        errorIcon = overlayToggleButton;
        infoLayout = nextButton;
        controlsLayout = previousButton;
        // bandwidthMeter and settings must both be set before createDataSourceFactory(true) reads them;
        // otherwise the factory gets no meter or throws on settings.
        bandwidthMeter = new DefaultBandwidthMeter.Builder(this).build();
        dataSourceFactory = createDataSourceFactory(true);
        // Restores the shared static cookieManager as the default handler, since
        // createDataSourceFactory(true) has just installed a new one.
        if (java.net.CookieHandler.getDefault() != PlayerLiveActivity.cookieManager) {
            java.net.CookieHandler.setDefault(PlayerLiveActivity.cookieManager);
        }
        DefaultExtractorsFactory extractorsFactory = PlayerUtils.createExtractorsFactory();
        RenderersFactory renderersFactory = PlayerUtils.createRenderersFactory(this);
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(this);
        CaptioningManager captionManager = (CaptioningManager) getSystemService(Context.CAPTIONING_SERVICE);
        // With system captions off, text tracks flagged as default (C.SELECTION_FLAG_DEFAULT,
        // value 1) are not picked automatically.
        if (!captionManager.isEnabled()) {
            DefaultTrackSelector.Parameters.Builder builder = trackSelector.buildUponParameters();
            builder.setIgnoredTextSelectionFlags(1);
            trackSelector.setParameters(builder.build());
        }
        // The caption locale's three-letter ISO code, for example eng for English, becomes the
        // preferred subtitle language.
        Locale locale = captionManager.getLocale();
        if (locale != null) {
            DefaultTrackSelector.Parameters.Builder builder = trackSelector.buildUponParameters();
            String language = locale.getISO3Language();
            builder.setPreferredTextLanguage(language);
            trackSelector.setParameters(builder.build());
        }
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

        // The player is built with this factory, then setMediaSourceFactory replaces it with one
        // using the extractors factory from PlayerUtils.
        DefaultMediaSourceFactory mediaSourceFactorySupplier = new DefaultMediaSourceFactory(this, new DefaultExtractorsFactory());

        ExoPlayer.Builder playerBuilder = new ExoPlayer.Builder(this, renderersFactory, mediaSourceFactorySupplier);

        playerBuilder.setTrackSelector(trackSelector);

        DefaultMediaSourceFactory mediaSourceFactory = new DefaultMediaSourceFactory(this, extractorsFactory);
        playerBuilder.setMediaSourceFactory(mediaSourceFactory);

        player = playerBuilder.build();

        // Movie content with media usage; passing true to setAudioAttributes lets the player
        // manage audio focus itself, pausing and resuming around other audio.
        AudioAttributes audioAttributes = new AudioAttributes.Builder().setContentType(C.AUDIO_CONTENT_TYPE_MOVIE).setFlags(0).setUsage(C.USAGE_MEDIA)
                .setAllowedCapturePolicy(C.ALLOW_CAPTURE_BY_ALL).setSpatializationBehavior(C.SPATIALIZATION_BEHAVIOR_AUTO).build();
        player.setAudioAttributes(audioAttributes, true);
        // Away from a TV box, unplugging headphones pauses playback; on a TV box this handling is
        // off.
        player.setHandleAudioBecomingNoisy(!isTvDevice);

        MediaSessionCompat existingMediaSession = mediaSession;
        // mediaSession is null on a fresh activity, so this release runs only if a session was
        // already set.
        if (existingMediaSession != null) {
            existingMediaSession.release();
        }
        try {
            ExoPlayer mediaPlayer = player;
            MediaSessionCompat.Callback sessionCallback = new PlayerSessionCallback(mediaPlayer);
            Bundle emptyExtras = Bundle.EMPTY;
            ImmutableList commandButtons = ImmutableList.of();
            DataSourceBitmapLoader bitmapSource = new DataSourceBitmapLoader(this);
            // An IllegalStateException while opening the session is logged and leaves mediaSession
            // unset, which onDestroy checks before releasing.
            mediaSession = PlayerSessionCallback.openSession(this, mediaPlayer, commandButtons, sessionCallback, emptyExtras, emptyExtras, bitmapSource);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        playerView = (CustomPlayerView) findViewById(R.id.native_player);
        playerView.setPlayer(player);
        playerView.setUseController(true);
        playerView.requestFocus();
        // Touching does not hide the controller, while auto-show lets the player view bring it up
        // by itself.
        playerView.setControllerHideOnTouch(false);
        playerView.setControllerAutoShow(true);
        playerView.setBrightnessControl(new BrightnessController(this));
        // A second LivePlayerListener, separate from the one held by dialogHolder, receives
        // controller visibility changes.
        playerView.setControllerVisibilityListener(new LivePlayerListener(this));
        try {
            CaptioningManager captioningManager = (CaptioningManager) getSystemService(Context.CAPTIONING_SERVICE);
            SubtitleView subtitleView = playerView.getSubtitleView();
            boolean isTablet = PlayerUtils.isTablet(this);
            // The scale comes from the system caption font scale, with a flag set for TV boxes and
            // tablets.
            float subtitleScale = PlayerUtils.getSubtitleScale(captionManager.getFontScale(), isTvDevice || isTablet);
            if (subtitleView != null) {
                CaptioningManager.CaptionStyle userStyle = captioningManager.getUserStyle();
                CaptionStyleCompat captionStyleCompat = CaptionStyleCompat.createFromCaptionStyle(userStyle);
                // Each missing user style part takes a default: foreground -1, which as an ARGB
                // int is opaque white, transparent background and window, edge type 1
                // (EDGE_TYPE_OUTLINE) in black, and the default typeface.
                int foregroundColor = userStyle.hasForegroundColor() ? captionStyleCompat.foregroundColor : -1;
                int backgroundColor = userStyle.hasBackgroundColor() ? captionStyleCompat.backgroundColor : Color.TRANSPARENT;
                int windowColor = userStyle.hasWindowColor() ? captionStyleCompat.windowColor : Color.TRANSPARENT;
                int edgeType = userStyle.hasEdgeType() ? captionStyleCompat.edgeType : 1;
                int edgeColor = userStyle.hasEdgeColor() ? captionStyleCompat.edgeColor : Color.BLACK;
                Typeface typeface = captionStyleCompat.typeface == null ? Typeface.DEFAULT : captionStyleCompat.typeface;
                Typeface finalTypeface = Typeface.create(typeface, Typeface.NORMAL);
                subtitleView.setStyle(
                        new CaptionStyleCompat(foregroundColor, backgroundColor, windowColor, edgeType, edgeColor, finalTypeface)
                );
                // Styles embedded in the stream are ignored, so the user caption style wins; the
                // bottom padding is 0.05333333 of the view height, and any exception in this block
                // is logged without stopping onCreate.
                subtitleView.setApplyEmbeddedStyles(false);
                subtitleView.setBottomPaddingFraction(0.05333333F);
                subtitleView.setFractionalTextSize(PlayerUtils.getFractionalTextSize(this, subtitleScale));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The first channel starts here, before ActivityPlayerListener is added to the player.
        playCurrentChannel();
        playbackListener = new ActivityPlayerListener(this, 3);
        player.addListener(playbackListener);
        overlayToggleButton.setOnClickListener(new LiveClickListener(this, 2));
        contentLayout = (LinearLayout) findViewById(R.id.lyMain);

        contentLayout.setOnClickListener(fitClickListener);
        playPauseButton.setOnClickListener(new LiveClickListener(this, 3));
        if (isTvDevice) {
            playPauseButton.requestFocus();
        }
        favoriteButton.setOnClickListener(new LiveClickListener(this, 4));
        findViewById(R.id.channels).setOnClickListener(new LiveClickListener(this, 5));
        // Playlist logins have no favourites, so the button becomes INVISIBLE and keeps its space.
        if ((settings.getLoginType()).equals("playlist")) {
            favoriteButton.setVisibility(View.INVISIBLE);
        }
        findViewById(R.id.next).setOnClickListener(new LiveClickListener(this, 6));
        // LiveClickListener 7 plays the previous channel and 8 (the default) the next one.
        nextButton.setOnClickListener(new LiveClickListener(this, 8));
        previousButton.setOnClickListener(new LiveClickListener(this, 7));
        ImageView batteryIndicator = (ImageView) findViewById(R.id.bat);

        // On a TV box the battery icon is hidden and no receiver is registered, so batteryReceiver
        // stays null and onDestroy skips unregistering.
        if (!isTvDevice) {
            batteryReceiver = new BatteryReceiver(batteryIndicator, 2);
            // BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current state right
            // after registering.
            IntentFilter batteryFilter = new IntentFilter("android.intent.action.BATTERY_CHANGED");
            registerReceiver(batteryReceiver, batteryFilter);
        } else {
            batteryIndicator.setVisibility(View.INVISIBLE);
        }
        findViewById(R.id.custom).setOnClickListener(new LiveClickListener(this, 1));
        if (isTvDevice) {
            findViewById(R.id.custom).setVisibility(View.GONE);
        }
    }

    @Override
    public final void onDestroy() {
        // All teardown shares one try block, so an exception, for example from unregisterReceiver,
        // skips the player release steps after it.
        super.onDestroy();
        if (autoHideTimer != null) {
            autoHideTimer.cancel();
        }
        try {
            BatteryReceiver bReceiver = batteryReceiver;
            if (bReceiver != null) {
                unregisterReceiver(bReceiver);
            }
            if (player != null) {
                // The close broadcast must come before release, while the player still reports its
                // audio session id.
                sendAudioEffectBroadcast(false);
                MediaSessionCompat mediaSession = this.mediaSession;
                if (mediaSession != null) {
                    mediaSession.release();
                }
                // The listener is removed before stop, so stopping raises no callbacks in
                // ActivityPlayerListener; player is then nulled so setPlayerPlayingState and the
                // key handlers find no player.
                player.removeListener(playbackListener);
                player.stop();
                player.release();
                player = null;
                // The static enhancer is released and cleared too, so the next activity has none
                // until its playCurrentChannel creates one.
                if (loudnessEnhancer != null) loudnessEnhancer.release();
                loudnessEnhancer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when the key is consumed here; volume keys are always consumed and leave the
     * switch for the volume code after it.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // An unknown key goes straight to the framework.
        if (keyCode == KeyEvent.KEYCODE_UNKNOWN) {
            return super.onKeyDown(keyCode, event);
        }
        switch (keyCode) {
            // BACK on a TV box either hides the controls, when controlsShown is set and the
            // player is playing, or finishes and still passes the key on; elsewhere only super
            // handles it.
            case KeyEvent.KEYCODE_BACK:
                if (PlayerUtils.isTvBox(this)) {
                    if (controlsShown) {
                        Player mPlayer = player;
                        if (mPlayer != null && mPlayer.isPlaying()) {
                            playerView.hideControls();
                            return true;
                        }
                    }
                    finish();
                }
                return super.onKeyDown(keyCode, event);
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_SPACE:
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_BUTTON_A:
            case KeyEvent.KEYCODE_BUTTON_START:
            case KeyEvent.KEYCODE_NUMPAD_ENTER: {
                Player currentPlayer = player;
                // Confirm keys toggle between pause and play only when a player exists and keys
                // are not locked; otherwise the framework gets them.
                if (currentPlayer != null && !keyHandlingLocked) {
                    if (currentPlayer.isPlaying()) {
                        player.setPlayWhenReady(false);
                    } else {
                        player.setPlayWhenReady(true);
                    }
                    return true;
                }
                return super.onKeyDown(keyCode, event);
            }
            // Channel keys change the channel and still pass the key on to super.
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                playNextChannel();
                return super.onKeyDown(keyCode, event);
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                playPreviousChannel();
                return super.onKeyDown(keyCode, event);
            case KeyEvent.KEYCODE_BUTTON_SELECT:
            case KeyEvent.KEYCODE_MEDIA_PLAY:
            case KeyEvent.KEYCODE_MEDIA_PAUSE: {
                ExoPlayer currentPlayer = player;
                if (currentPlayer == null) {
                    return super.onKeyDown(keyCode, event);
                }
                // MEDIA_PAUSE and MEDIA_PLAY set the state directly, while BUTTON_SELECT toggles
                // it; all three are consumed even when the state does not change.
                if (keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
                    currentPlayer.setPlayWhenReady(false);
                } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
                    currentPlayer.setPlayWhenReady(true);
                } else if (currentPlayer.isPlaying()) {
                    player.setPlayWhenReady(false);
                } else {
                    player.setPlayWhenReady(true);
                }
                return true;
            }
            case KeyEvent.KEYCODE_HEADSETHOOK:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE: {
                // headset keys toggle playback and are consumed, as in the other players
                Player currentPlayer = player;
                if (currentPlayer == null) {
                    return super.onKeyDown(keyCode, event);
                }
                if (currentPlayer.isPlaying()) {
                    player.setPlayWhenReady(false);
                } else {
                    player.setPlayWhenReady(true);
                }
                return true;
            }
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                break;
            // Any other key, such as a D-pad direction, brings up the controls and is consumed
            // unless keyHandlingLocked is set.
            default:
                if (!keyHandlingLocked) {
                    playerView.showControls();
                    return true;
                }
                return super.onKeyDown(keyCode, event);
        }
        // Only volume-up counts as raising; every other key reaching this code is handled as
        // lowering.
        boolean raise = keyCode == KeyEvent.KEYCODE_VOLUME_UP;
        // Only the first event of a held key may add a boost step; without an enhancer firstPress
        // is forced false, so the boost cannot rise.
        boolean firstPress = event.getRepeatCount() == 0;
        // Pending hiding of the volume indicator is cancelled and reposted at the end, so it stays
        // up while keys keep coming.
        playerView.removeCallbacks(playerView.volumeHideRunnable);
        int currentVolume = PlayerUtils.getVolume(this, false, audioManager);
        int maxVolume = PlayerUtils.getVolume(this, true, audioManager);
        boolean volumeOn = currentVolume != 0;
        // Any volume below maximum clears the boost: with maximum 15 and current 14 the level
        // becomes 0.
        if (currentVolume != maxVolume) {
            volumeBoostLevel = 0;
        }
        LoudnessEnhancer enhancer = PlayerLiveActivity.loudnessEnhancer;
        if (enhancer == null) {
            firstPress = false;
        }
        // Boost mode applies at maximum when raising or while a boost is still active: with max
        // 15, boost 0 and a first raise press, the level becomes 1, the target gain 200 mB and the
        // label shows 16. Lowering at max with boost 0 goes to the system branch instead.
        if (currentVolume == maxVolume && (volumeBoostLevel != 0 || raise)) {
            // at system maximum: raise or lower the loudness boost instead
            int boost = volumeBoostLevel;
            // Raising needs a first press and stops at 10, which is 2000 mB; lowering also works
            // on repeated events, one step each, down to 0.
            if (firstPress && raise && boost < 10) {
                volumeBoostLevel = boost + 1;
            } else if (!raise && boost > 0) {
                volumeBoostLevel = boost - 1;
            }
            if (enhancer != null) {
                try {
                    enhancer.setTargetGain(volumeBoostLevel * 200);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            playerView.setCustomErrorMessage(" " + (maxVolume + volumeBoostLevel));
        } else {
            // Outside boost mode the enhancer is switched off before the system volume step; below
            // it is re-enabled only while volumeBoostLevel is above 0.
            if (enhancer != null) {
                try {
                    enhancer.setEnabled(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The system volume moves one step without its own volume panel.
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, raise ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER,
                    AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
            int volumeAfterAdjust = PlayerUtils.getVolume(this, false, audioManager);
            // The count grows only while a raise leaves the volume unchanged; any other result
            // resets it to 0.
            if (raise && currentVolume == volumeAfterAdjust) {
                playerView.volumeUpRepeatCount++;
            } else {
                playerView.volumeUpRepeatCount = 0;
            }
            // On the fifth such press in a row (count 5 > 4) the raise is retried with the system
            // volume panel shown, unless the device reports fixed volume; that branch leaves the
            // label unchanged.
            if (playerView.volumeUpRepeatCount > 4 && !PlayerUtils.isVolumeFixed(audioManager)) {
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,
                        AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
            } else {
                // The label is built by StringHelper.concatNumber from the new level, or is empty
                // at volume 0, and volumeOn follows the new level.
                volumeOn = volumeAfterAdjust != 0;
                playerView.setCustomErrorMessage(volumeOn ? StringHelper.concatNumber(volumeAfterAdjust, " ") : "");
            }
        }
        // When the panel branch ran, volumeOn still comes from the level read before adjusting.
        playerView.setIconVolume(volumeOn);
        AudioEffect audioEffect = PlayerLiveActivity.loudnessEnhancer;
        if (audioEffect != null) {
            try {
                // The enhancer is active exactly while a boost is set, and the view highlight
                // follows the same condition.
                audioEffect.setEnabled(volumeBoostLevel > 0);
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        }
        playerView.setHighlight(volumeBoostLevel > 0);
        // The indicator hides 800 ms after the last volume event; onKeyUp posts the same delay
        // again.
        playerView.postDelayed(playerView.volumeHideRunnable, 800L);
        return true;
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled;
        // Volume key releases are consumed and schedule the indicator hiding once more; every
        // other key goes to super.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            playerView.postDelayed(playerView.volumeHideRunnable, 800L);
            handled = true;
        } else {
            handled = super.onKeyUp(keyCode, event);
        }
        return handled;
    }

    /**
     * onPause and onStop both pause, onResume and onRestart both resume; setPlayerPlayingState
     * ignores these calls once player is null.
     */
    @Override
    public final void onPause() {
        super.onPause();
        setPlayerPlayingState(false);
    }

    @Override
    public final void onResume() {
        super.onResume();
        setPlayerPlayingState(true);
    }

    @Override
    public final void onStop() {
        super.onStop();
        setPlayerPlayingState(false);
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        // onRestart is followed by onResume, so play is requested twice in a row, and the second
        // setPlayWhenReady(true) changes nothing.
        setPlayerPlayingState(true);
    }
}
