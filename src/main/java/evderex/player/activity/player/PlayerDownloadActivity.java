/*
 * Plays one downloaded media file, whose path comes from the launching intent, in a landscape
 * player screen, decrypting it with AES-CTR as ExoPlayer reads it. onCreate builds everything in a
 * fixed order: the cookie handler, the cipher and decrypting data source factory, a track selector
 * tuned to the system caption settings, the player, the media session, the player view with its
 * subtitle styling, and then a progressive media source with a loudness enhancer before prepare.
 * The player, the enhancer and the volume boost step are static, so setPlaybackActive and seekBy
 * act on the current player and do nothing once onDestroy sets it to null. Lifecycle callbacks
 * pause and resume playback, and onKeyDown maps remote, gamepad, media and volume keys.
 */
package evderex.player.activity.player;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Player;
import androidx.media3.common.util.Util;
import androidx.media3.datasource.DataSourceBitmapLoader;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.RenderersFactory;
import androidx.media3.exoplayer.drm.DefaultDrmSessionManagerProvider;
import androidx.media3.exoplayer.drm.DrmSessionManager;
import androidx.media3.exoplayer.source.BundledExtractorsAdapter;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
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
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.LoudnessEnhancer;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.accessibility.CaptioningManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.media3.ui.SubtitleView;

import app.callback.ActionDispatcher;
import app.callback.ActivityPlayerListener;
import callback.StringHelper;

import gesture.BrightnessController;
import ui.ResourceProvider;

import evderex.player.util.player.AesCtrDataSourceFactory;

import listener.BatteryReceiver;
import listener.ButtonClickListener;
import listener.ClickListener;
import handlers.ControllerVisibilityHandler;

import java.lang.reflect.Field;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import evderex.player.R;
import evderex.player.util.AppCompatActivity;
import evderex.player.util.PlayerUtils;
import evderex.player.util.player.CustomPlayerView;

import toast.ToastUtils;
import androidx.media3.common.C;

public class PlayerDownloadActivity extends AppCompatActivity {
    public CustomPlayerView playerView;
    /**
     * Set once in onCreate and read by the volume and back-key logic; being static, it holds the
     * value from the most recently created instance.
     */
    public static boolean isTv;
    /**
     * The single player shared by the static helpers. It is null before onCreate and after
     * onDestroy, and every helper checks for that.
     */
    public static ExoPlayer player;
    /**
     * Loudness boost step above maximum system volume, kept from 0 to 10. onKeyDown resets it to 0
     * whenever the system volume is below maximum.
     */
    public static int volumeStep;
    public AesCtrDataSourceFactory decryptingDataSourceFactory;
    /**
     * Read by the back-key branch on TV. When true and the player is playing, Back hides the
     * controls instead of finishing the activity.
     */
    public static boolean controlsShown;
    public MediaSessionCompat mediaSession;
    /**
     * When true, onKeyDown ignores play/pause toggles from Enter-like keys, seeks, D-pad moves and
     * unmapped keys. Media play/pause and volume keys still work.
     */
    public static boolean keyInputLocked;
    public static LoudnessEnhancer loudnessEnhancer;
    public BatteryReceiver batteryReceiver;
    public ProgressBar progressBar;
    public AudioManager audioManager;
    public TextView titleView;
    public ImageView resizeButton;
    public static final CookieManager cookieManager = new CookieManager();
    public ActivityPlayerListener playerListener;

    public String channelTitle = "";
    public String channelUrl = "";

    /**
     * Static so code holding only an activity reference can toggle the spinner. VISIBLE or GONE is
     * chosen by the flag, and GONE means the bar takes no layout space.
     */
    public static void setLoading(PlayerDownloadActivity activity, boolean visible) {
        if (visible)
            activity.progressBar.setVisibility(View.VISIBLE);
        else
            activity.progressBar.setVisibility(View.GONE);
    }

    static {
        // Runs once per class load, so the shared CookieManager keeps only cookies from the server
        // that set them before onCreate installs it as the default handler.
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    /**
     * Does nothing while player is null. Pausing only happens if playWhenReady is true, so
     * repeated pause calls from onPause and onStop leave the player alone. Any exception is
     * printed and swallowed.
     */
    public static void setPlaybackActive(boolean active) {
        try {
            if (player != null) {
                if (active) {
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

    public static void seekBy(long offsetMillis) {
        try {
            if (player != null) {
                // PlayerUtils.seekTarget works out the absolute target from the current position
                // and the signed offset. The key handlers pass ±10000 ms.
                long newPosition = PlayerUtils.seekTarget(player, offsetMillis);
                player.seekTo(newPosition);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Broadcasts the open or close audio-effect control intent for the player's audio session,
     * which lets equalizer apps attach to or detach from it. It reads player directly, so callers
     * must ensure the player still exists; onDestroy calls it inside its null check.
     */
    public final void setAudioEffectSession(boolean open) {
        String message = open ? AudioEffect.ACTION_OPEN_AUDIO_EFFECT_CONTROL_SESSION : AudioEffect.ACTION_CLOSE_AUDIO_EFFECT_CONTROL_SESSION;
        Intent intent = new Intent(message);
        intent.putExtra(AudioEffect.EXTRA_AUDIO_SESSION, player.getAudioSessionId());
        intent.putExtra(AudioEffect.EXTRA_PACKAGE_NAME, getPackageName());
        if (open) {
            // The content type extra is sent only when opening a session; closing needs just the
            // session id and package.
            intent.putExtra(AudioEffect.EXTRA_CONTENT_TYPE, AudioEffect.CONTENT_TYPE_MOVIE);
        }

        try {
            // A SecurityException from the broadcast is printed and ignored, so playback setup
            // continues either way.
            sendBroadcast(intent);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    public SecretKeySpec secretKeySpec;
    public Cipher cipher = null;
    // The same key and IV PlaylistStore.decryptToFile encrypts downloads with.
    public final byte[] keyBytes = "KEY_PLACEHOLDER_".getBytes();
    /**
     * Both arrays must be 16 bytes long for AES with a CTR IV; the spec objects below are built
     * from them directly.
     */
    public final byte[] ivBytes = "IV_PLACEHOLDER__".getBytes();

    @Override
    public final int setContentViewID() {
        return R.layout.activity_player;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Forces landscape before the layout and window setup that follows.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        PlayerUtils.initActivity(this);

        PlayerUtils.initWindow(this);
        PlayerUtils.initDisplay(this);
        PlayerUtils.initSystemUi(this);

        isTv = PlayerUtils.isTv(this);
        channelTitle = getIntent().getStringExtra("channel_title");
        channelUrl = getIntent().getStringExtra("channel_url");

        progressBar = findViewById(R.id.progress_load);
        titleView = findViewById(R.id.channel_title);

        DefaultBandwidthMeter.Builder bandwidthMeterBuilder = new DefaultBandwidthMeter.Builder(PlayerDownloadActivity.this);
        // Installs the shared cookie manager only if another handler is in place, so recreating
        // the activity does not reset it.
        if (CookieHandler.getDefault() != cookieManager) {
            CookieHandler.setDefault(cookieManager);
        }

        // cipher starts as null for every new instance, so this block always runs once per
        // onCreate. If getInstance or init throws, the exception is only printed and the current
        // cipher value is still handed to the factory below.
        if (cipher == null) {
            secretKeySpec = new SecretKeySpec(keyBytes, "AES");
            try {
                cipher = Cipher.getInstance("AES/CTR/NoPadding");
                cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, new IvParameterSpec(ivBytes));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The factory gets the cipher together with the key and a fresh IV spec, plus a bandwidth
        // meter. The media source built later reads the file through it.
        decryptingDataSourceFactory = new AesCtrDataSourceFactory(cipher, secretKeySpec, new IvParameterSpec(ivBytes), bandwidthMeterBuilder.build());

        DefaultExtractorsFactory playerExtractorsFactory = PlayerUtils.createExtractorsFactory();
        RenderersFactory renderersFactory = PlayerUtils.createRenderersFactory(this);

        DefaultTrackSelector trackSelector = new DefaultTrackSelector(this);
        CaptioningManager systemCaptioningManager = (CaptioningManager) this.getSystemService(CAPTIONING_SERVICE);
        boolean systemCaptionsEnabled = systemCaptioningManager.isEnabled();
        // With system captions turned off, the flag value 1 is ignored in text-track selection, so
        // tracks marked default are not picked on their own.
        if (!systemCaptionsEnabled) {
            DefaultTrackSelector.Parameters.Builder subtitleSettings = trackSelector.buildUponParameters();
            subtitleSettings.setIgnoredTextSelectionFlags(1);
            trackSelector.setParameters(subtitleSettings.build());
        }
        // If the user set a caption locale, its three-letter ISO language code becomes the
        // preferred text language; with no locale set, the default preference stays.
        Locale systemLocale = systemCaptioningManager.getLocale();
        if (systemLocale != null) {
            DefaultTrackSelector.Parameters.Builder subtitleSettings = trackSelector.buildUponParameters();
            subtitleSettings.setPreferredTextLanguage(systemLocale.getISO3Language());
            trackSelector.setParameters(subtitleSettings.build());
        }

        audioManager = (AudioManager) this.getSystemService(AUDIO_SERVICE);

        ExoPlayer.Builder builder = new ExoPlayer.Builder(PlayerDownloadActivity.this, renderersFactory, new DefaultMediaSourceFactory(PlayerDownloadActivity.this, new DefaultExtractorsFactory()));
        builder.setTrackSelector(trackSelector);
        // Replaces the media source factory given to the builder's constructor, so items added
        // through the player use the extractors from PlayerUtils. The file itself is played from
        // an explicit ProgressiveMediaSource below.
        builder.setMediaSourceFactory(new DefaultMediaSourceFactory(PlayerDownloadActivity.this, playerExtractorsFactory));
        player = builder.build(); // Can't reuse, only build once

        AudioAttributes audioAttributes = new AudioAttributes.Builder().setContentType(C.AUDIO_CONTENT_TYPE_MOVIE).setFlags(0).setUsage(C.USAGE_MEDIA)
                .setAllowedCapturePolicy(C.ALLOW_CAPTURE_BY_ALL).setSpatializationBehavior(C.SPATIALIZATION_BEHAVIOR_AUTO).build();
        // The true argument makes the player manage audio focus itself, pausing or ducking when
        // another app takes focus.
        player.setAudioAttributes(audioAttributes, true);
        // Pauses when output becomes noisy, such as headphones being unplugged, except on TV.
        player.setHandleAudioBecomingNoisy(!isTv);

        if (mediaSession != null) {
            mediaSession.release();
        }

        // Create a MediaSession.
        try {

            ExoPlayer playbackController = player;
            MediaSessionCompat.Callback sessionCommands = new PlayerSessionCallback(playbackController);
            Bundle tokenExtras = Bundle.EMPTY;
            Bundle sessionExtras = Bundle.EMPTY;
            ImmutableList unusedEntries = ImmutableList.of();
            ImmutableList commandButtons = ImmutableList.of();

            // The session gets no custom command buttons and empty extras, and a bitmap loader for
            // artwork. If opening throws IllegalStateException, mediaSession stays null, which
            // onDestroy checks for.
            mediaSession = PlayerSessionCallback.openSession(this, playbackController, commandButtons, sessionCommands, tokenExtras, sessionExtras,
                    new DataSourceBitmapLoader(this));
        } catch (IllegalStateException e){
            e.printStackTrace();
        }

        ActionDispatcher keyHolder = new ActionDispatcher(this);
        // Private preferences decide whether the VR and subtitle buttons appear, and both default
        // to shown.
        SharedPreferences sph = getSharedPreferences("welmetro_sph", MODE_PRIVATE);
        SharedPreferences.Editor sphEditor = sph.edit();

        playerView = this.findViewById(R.id.player_view);
        playerView.setPlayer(player);

        playerView.setShowVrButton(sph.getBoolean("ui_player_vr", true));
        playerView.setShowSubtitleButton(sph.getBoolean("ui_player_subtitle", true));
        playerView.setShowFastForwardButton(true);
        playerView.setShowRewindButton(true);
        playerView.setShowNextButton(false);
        playerView.setShowPreviousButton(false);
        playerView.setShowShuffleButton(true);
        // The controller shows on its own and a touch does not hide it, so hiding relies on the
        // controller timeout or the back-key path.
        playerView.setControllerHideOnTouch(false);
        playerView.setControllerAutoShow(true);

        playerView.setBrightnessControl(new BrightnessController(this));
        playerView.setControllerVisibilityListener(new ControllerVisibilityHandler(0, this));

        // Replace the controller's resource-based field through reflection
        try {
            PlayerControlView controlView = playerView.findViewById(R.id.exo_controller);
            Resources resources = this.getResources();
            ResourceProvider trackNameProvider = new ResourceProvider(resources);
            // Overwrites PlayerControlView's private trackNameProvider field with a
            // ResourceProvider. If the library no longer has that field, NoSuchFieldException is
            // caught and the controller keeps its own provider.
            Field trackNameProviderField = PlayerControlView.class.getDeclaredField("trackNameProvider");
            trackNameProviderField.setAccessible(true);
            trackNameProviderField.set(controlView, trackNameProvider);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Get captions style and scale
        try {
            CaptioningManager captioningManager = (CaptioningManager) this.getSystemService(CAPTIONING_SERVICE);
            SubtitleView subtitleView = playerView.getSubtitleView();

            boolean largeSubtitle = PlayerUtils.isLargeSubtitles(this);
            // The scale starts from the system caption font scale. Being on TV or having the
            // large-subtitle setting is passed in as the second argument.
            float subtitleScale = PlayerUtils.getSubtitleScale(systemCaptioningManager.getFontScale(), isTv || largeSubtitle);

            if (subtitleView != null) {
                CaptioningManager.CaptionStyle captionStyle = captioningManager.getUserStyle();
                CaptionStyleCompat userStyle = CaptionStyleCompat.createFromCaptionStyle(captionStyle);
                Typeface systemTypeface = userStyle.typeface != null ? userStyle.typeface : Typeface.DEFAULT;

                // Each attribute comes from the user's system caption style only when that style
                // defines it. Otherwise the fallback is white text, transparent background and
                // window, edge type 1 and a black edge, with the user typeface or Typeface.DEFAULT
                // at normal weight.
                subtitleView.setStyle(new CaptionStyleCompat(captionStyle.hasForegroundColor() ? userStyle.foregroundColor : Color.WHITE,
                        captionStyle.hasBackgroundColor() ? userStyle.backgroundColor : Color.TRANSPARENT,
                        captionStyle.hasWindowColor() ? userStyle.windowColor : Color.TRANSPARENT,
                        captionStyle.hasEdgeType() ? userStyle.edgeType : 1,
                        captionStyle.hasEdgeColor() ? userStyle.edgeColor : Color.BLACK,
                        Typeface.create(systemTypeface, Typeface.NORMAL)));
                // Styling embedded in the subtitle file is ignored, so the style set above always
                // applies.
                subtitleView.setApplyEmbeddedStyles(false);
                subtitleView.setBottomPaddingFraction(0.05333333f);
                subtitleView.setFractionalTextSize(PlayerUtils.getFractionalTextSize(this, subtitleScale));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //Play video

        // The file must be named; it plays while the download storage is readable, or when the
        // file itself can be read.
        if (channelUrl != null && (PlayerUtils.isPlaybackAllowed(this) || new java.io.File(channelUrl).canRead())) {
            titleView.setText(channelTitle);
            // channelUrl is a file path here. Uri.parse with no scheme gives a path-only Uri,
            // which the decrypting data source factory receives.
            Uri uri = Uri.parse(channelUrl);
            DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
            // The lambda ignores the player id and wraps the bundled extractors in a new adapter
            // on each call.
            ProgressiveMediaExtractor.Factory extractorSupplier = playerId -> new BundledExtractorsAdapter(extractorsFactory);
            Object drmLock = new Object();
            DefaultLoadErrorHandlingPolicy loadErrorPolicy = new DefaultLoadErrorHandlingPolicy();
            MediaItem.ClippingConfiguration.Builder clippingBuilder = new MediaItem.ClippingConfiguration.Builder();
            List streamKeys = Collections.emptyList();
            ImmutableList subtitleConfigurations = ImmutableList.of();
            MediaItem.LiveConfiguration.Builder liveBuilder = new MediaItem.LiveConfiguration.Builder();
            MediaItem.RequestMetadata requestMetadata = MediaItem.RequestMetadata.EMPTY;
            DrmSessionManager drmSessionManager = null;
            // The item sets only a URI and has no DRM configuration. drmConfiguration is therefore
            // null, and the else branch chooses DRM_UNSUPPORTED.
            MediaItem mediaItem = new MediaItem.Builder().setMediaId("").setUri(uri).setClippingConfiguration(clippingBuilder.build())
                    .setStreamKeys(streamKeys).setSubtitleConfigurations(subtitleConfigurations).setLiveConfiguration(liveBuilder.build())
                    .setMediaMetadata(MediaMetadata.EMPTY).setRequestMetadata(requestMetadata).build();
            MediaItem.DrmConfiguration drmConfiguration = mediaItem.localConfiguration == null ? null : mediaItem.localConfiguration.drmConfiguration;
            if (drmConfiguration != null && Util.SDK_INT >= 18) {
                synchronized (drmLock) {
                    if (!drmConfiguration.equals(null)) {
                        drmSessionManager = new DefaultDrmSessionManagerProvider().get(mediaItem);
                    }
                }
            } else {
                drmSessionManager = DrmSessionManager.DRM_UNSUPPORTED;
            }
            // A final copy is needed because the lambda passed to the factory captures it; the
            // lambda returns the same manager for any item.
            final DrmSessionManager itemDrmSessionManager = drmSessionManager;
            // The last argument, 1048576 bytes (1 MiB), is how much is loaded between checks on
            // whether loading should continue. Every byte is read through the decrypting factory.
            ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(decryptingDataSourceFactory, extractorSupplier, unusedItem -> itemDrmSessionManager,
                    loadErrorPolicy, 1048576).createMediaSource(mediaItem);
            player.setMediaSource(mediaSource);

            try {
                // The enhancer is static, so one left by an earlier instance is released before a
                // new one is bound to this player's audio session. If creation fails, it stays
                // null and the volume keys skip the boost.
                if (loudnessEnhancer != null) {
                    loudnessEnhancer.release();
                }
                loudnessEnhancer = new LoudnessEnhancer(player.getAudioSessionId());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Opens the audio-effect session after the audio session id has been used for the
            // enhancer and before playback starts.
            setAudioEffectSession(true);

            // prepare starts loading, and playWhenReady makes playback begin as soon as enough
            // data is buffered.
            player.prepare();
            player.setPlayWhenReady(true);
        } else {
            // Shown when there is no path, or when playback is not allowed and the file cannot be
            // read. The player is still set up, just with no media.
            ToastUtils.show(this, getString(R.string.error_unknown), Toast.LENGTH_SHORT);
        }

        // Added whether or not media was set, and removed in onDestroy before the player is
        // stopped.
        playerListener = new ActivityPlayerListener(this, 1);
        player.addListener(playerListener);

        //Player resize
        resizeButton = this.findViewById(R.id.player_option_button);
        // fitClickListener is a field initializer, so it already exists when onCreate runs.
        resizeButton.setOnClickListener(fitClickListener);
        ImageView batteryIcon = this.findViewById(R.id.player_battery_icon);
        // The battery receiver is registered only off TV. On TV, batteryReceiver stays null, so
        // onDestroy skips unregistering it.
        if (!isTv) {
            batteryReceiver = new BatteryReceiver(batteryIcon, 0);
            IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            this.registerReceiver(batteryReceiver, batteryFilter);
        } else {
            batteryIcon.setVisibility(View.INVISIBLE);
        }

        View button_prev = this.findViewById(R.id.player_channel_previous);
        button_prev.setOnClickListener(new ButtonClickListener(this,  0));
        View button_next = this.findViewById(R.id.player_channel_next);
        button_next.setOnClickListener(new ButtonClickListener(this, 1));

        // On TV only the next button is hidden; the previous button stays visible.
        if (isTv) {
            this.findViewById(R.id.player_channel_next).setVisibility(View.GONE);
        }
    }

    public final ClickListener fitClickListener = new ClickListener(this, 0);
    public final ClickListener fullScreenClickListener = new ClickListener(this, 1);
    public final ClickListener zoomClickListener = new ClickListener(this, 2);

    @Override
    public final void onDestroy() {
        // super.onDestroy runs first, and all cleanup below sits in one try, so an exception part
        // way through skips the steps after it.
        super.onDestroy();
        try {
            if (batteryReceiver != null) {
                unregisterReceiver(batteryReceiver);
            }
            if (player != null) {
                // Must run before release, since it reads the player's audio session id.
                setAudioEffectSession(false);
                if (mediaSession != null) {
                    mediaSession.release();
                }
                // The listener is removed before stop and release, so it never sees those state
                // changes.
                player.removeListener(playerListener);
                player.stop();
                player.release();
                // Clearing the static reference turns setPlaybackActive, seekBy and later key
                // handling into no-ops.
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
        // KEYCODE_UNKNOWN goes straight to the default handling, skipping the unmapped-key path in
        // the default case.
        if (keyCode == KeyEvent.KEYCODE_UNKNOWN) {
            return super.onKeyDown(keyCode, event);
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // On TV, Back hides the controls when they are shown during playback and consumes
                // the key. Otherwise it finishes the activity and still passes the key on. Off TV,
                // Back goes only to the default handling.
                if (PlayerUtils.isTv(this)) {
                    if (controlsShown && player != null && player.isPlaying()) {
                        playerView.handleBackPressed();
                        return true;
                    }
                    finish();
                }
                return super.onKeyDown(keyCode, event);
            case KeyEvent.KEYCODE_BUTTON_START:
            case KeyEvent.KEYCODE_BUTTON_A:
            case KeyEvent.KEYCODE_NUMPAD_ENTER:
            case KeyEvent.KEYCODE_SPACE:
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                // A break when there is no player or input is locked falls through to the default
                // handling at the end of the method.
                if (player == null || keyInputLocked)
                    break;
                if (player.isPlaying()) {
                    player.setPlayWhenReady(false);
                } else {
                    player.setPlayWhenReady(true);
                }
                return true;
            case KeyEvent.KEYCODE_BUTTON_SELECT:
            case KeyEvent.KEYCODE_MEDIA_PLAY:
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                if (player == null)
                    break;
                // BUTTON_SELECT has no fixed direction, so it toggles based on whether the player
                // is playing, while PLAY and PAUSE set the state directly.
                if (keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE)
                    player.setPlayWhenReady(false);
                else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY)
                    player.setPlayWhenReady(true);
                else if (player.isPlaying())
                    player.setPlayWhenReady(false);
                else
                    player.setPlayWhenReady(true);
                return true;
            case KeyEvent.KEYCODE_HEADSETHOOK:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                if (player == null)
                    break;
                if (player.isPlaying())
                    player.setPlayWhenReady(false);
                else
                    player.setPlayWhenReady(true);
                return true;
            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                if (keyInputLocked || player == null)
                    break;
                seekBy(10000L);
                return true;
            case KeyEvent.KEYCODE_MEDIA_REWIND:
                if (keyInputLocked || player == null)
                    break;
                seekBy(-10000L);
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_BUTTON_R2:
                if (keyInputLocked || player == null)
                    break;
                // Moves to a neighbouring item when one exists. With only the single source from
                // onCreate loaded, there is none, so this seeks 10 s forward.
                if (player.hasNextMediaItem()) {
                    player.seekToNextMediaItem();
                    return true;
                }
                seekBy(10000L);
                return true;
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_BUTTON_L2:
                if (keyInputLocked || player == null)
                    break;
                // Mirrors the right-key case: previous item if there is one, otherwise a 10 s
                // rewind.
                if (player.hasPreviousMediaItem()) {
                    player.seekToPreviousMediaItem();
                    return true;
                }
                seekBy(-10000L);
                return true;
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                final boolean isUp = keyCode == KeyEvent.KEYCODE_VOLUME_UP;
                final boolean isFirstPress = event.getRepeatCount() == 0;
                final CustomPlayerView playerView = this.playerView;
                // Removing the pending clear first restarts the 800 ms timeout on each press, so
                // the volume readout stays up while keys keep coming.
                playerView.removeCallbacks(playerView.clearMessageRunnable);

                final int volumeCurrent = PlayerUtils.getVolume(this, false, audioManager);
                final int volumeMax = PlayerUtils.getVolume(this, true, audioManager);
                boolean volumeAudible = volumeCurrent != 0;
                boolean hasLoudnessEnhancer =  loudnessEnhancer != null;

                // Any volume below maximum drops the boost, so the boost only exists on top of
                // full system volume.
                if (volumeCurrent != volumeMax)
                    volumeStep = 0;

                // At maximum volume, further steps change the loudness boost instead
                if (volumeCurrent == volumeMax && (volumeStep != 0 || isUp)) {
                    // Only the first event of a press raises the step, so holding Up does not keep
                    // boosting. Down lowers it on repeats as well. Without an enhancer, the step
                    // never rises above 0.
                    if (isFirstPress && hasLoudnessEnhancer && isUp && volumeStep < 10)
                        volumeStep++;
                    else if (!isUp && volumeStep > 0)
                        volumeStep--;

                    if (hasLoudnessEnhancer)
                        try {
                            loudnessEnhancer.setTargetGain(volumeStep * 200);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    playerView.setCustomErrorMessage(" " + (volumeMax + volumeStep));

                } else {
                    if (hasLoudnessEnhancer)
                        try {
                            loudnessEnhancer.setEnabled(false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    // FLAG_REMOVE_SOUND_AND_VIBRATE changes the volume without the system's click
                    // or vibration and without its UI.
                    this.audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, isUp ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                    final int volumeCurrentUpdate = PlayerUtils.getVolume(this, false, audioManager);

                    // Counts Up presses that left the volume unchanged, as when the system refuses
                    // to raise it. Any change or a Down press resets the count to 0.
                    if (isUp && volumeCurrent == volumeCurrentUpdate)
                        playerView.volumeUpPresses++;
                    else
                        playerView.volumeUpPresses = 0;
                    int warnAfterHarmfulPresses = 4;
                    // From the fifth such press onward, if the volume is not fixed, the raise is
                    // sent again with FLAG_SHOW_UI so the system volume panel appears. Otherwise
                    // the new level is shown, or nothing when it is 0.
                    if (playerView.volumeUpPresses > warnAfterHarmfulPresses && !PlayerUtils.isVolumeFixed(audioManager)) {
                        this.audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                    } else {
                        volumeAudible = volumeCurrentUpdate != 0;
                        playerView.setCustomErrorMessage(volumeAudible ? StringHelper.concatNumber(volumeCurrentUpdate, " ") : "");
                    }
                }

                playerView.setIconVolume(volumeAudible);
                if (hasLoudnessEnhancer) {
                    try {
                        // Enabled only while the step is above 0, which undoes the
                        // setEnabled(false) above once a boost is active again.
                        loudnessEnhancer.setEnabled(volumeStep > 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                playerView.setHighlight(volumeStep > 0);

                // Clears the readout 800 ms after the last press. onKeyUp posts the same runnable
                // again.
                playerView.postDelayed(playerView.clearMessageRunnable, 800L);

                return true;
            default:
                if (!keyInputLocked) {
                    // Any other key, while input is unlocked, goes to the player view and is
                    // consumed, so it never reaches the activity's default handling.
                    this.playerView.handleUnmappedKey();
                    return true;
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            // Volume key-ups are consumed so the system does not handle them, and the readout is
            // scheduled to clear.
            playerView.postDelayed(playerView.clearMessageRunnable, 800L);
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
    @Override
    public final void onPause() {
        super.onPause();
        // onPause and onStop both pause; setPlaybackActive skips the second call when the player
        // is already paused.
        setPlaybackActive(false);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // onResume and onRestart both resume, so returning from a stopped state sets playWhenReady
        // true twice, which changes nothing.
        setPlaybackActive(true);
    }

    @Override
    public final void onStop() {
        super.onStop();
        setPlaybackActive(false);
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        setPlaybackActive(true);
    }

}
