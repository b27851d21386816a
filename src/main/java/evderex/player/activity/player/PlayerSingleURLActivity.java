package evderex.player.activity.player;

import A1.d_2;

import C0.w_2;

import H4.J_2;
import H4.h0_2;

import J0.S_2;

import M0.i_2;
import M0.j;

import N0.g_2;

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

import com.bumptech.glide.manager.r_2;

import app.callback.ActionDispatcher;
import app.callback.ActivityPlayerListener;
import callback.VolumeFormatter;

import listener.BatteryReceiver;
import listener.ButtonClickListener;
import listener.ClickHandler;
import listener.ImageCallbackBinder;

import java.lang.reflect.Field;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import l0.A_2;
import l0.B_2;
import l0.C_2;
import l0.D_2;
import l0.E_2;
import l0.F_2;
import l0.L;
import l0.x_2;
import l0.z_2;

import evderex.player.R;
import evderex.player.util.AppCompatActivity;
import evderex.player.util.PlayerUtils;
import evderex.player.util.player.CustomPlayerView;

import n2.b_2;

import o0.t_2;

import q0.n_2;
import q0.o_2;

import settings.AppState;

import t0.b0_2;
import t0.h_2;
import t0.k_2;
import t0.l_2;

import ui.BrightnessControl;
import ui.ResourceProvider;

import z1.q_2;

import z4.e_2;

public class PlayerSingleURLActivity extends AppCompatActivity {

    // --- Core ExoPlayer objects ---
    public static b0_2 player;
    public CustomPlayerView playerView;
    public ActivityPlayerListener playerListener;
    public n_2 dataSourceFactory;
    public g_2 bandwidthMeter;

    // --- Audio & Session ---
    public AudioManager audioManager;
    public q_2 mediaSession;
    public static LoudnessEnhancer loudnessEnhancer;
    public static int volumeStep = 0;

    // --- Session state ---
    public static boolean isTelevision;
    public static boolean pauseOnBackPress;
    public static boolean controlsLocked;

    // --- Simple UI ---
    public ProgressBar progressBar;
    public TextView titleView;
    public r_2 requestHelper;
    public ImageView backButton;
    public BatteryReceiver batteryReceiver;

    // --- Timeout ---
    public long timeoutMillis;
    public CountDownTimer timeoutTimer;

    // --- Channel data ---
    public String channelTitle = "";
    public String channelUrl = "";
    public int errorCount = 0;

    /**
     * One cookie store for the whole class. ACCEPT_ORIGINAL_SERVER keeps only cookies whose domain
     * matches the server that sent them.
     */
    public static final java.net.CookieManager cookieManager = new java.net.CookieManager();

    static {
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    @Override
    public final int setContentViewID() {
        return R.layout.activity_player_single_url;
    }

    /**
     * Static helper, so the activity is passed in. false uses GONE, so the bar also gives up its
     * layout space.
     */
    public static void setProgressVisible(PlayerSingleURLActivity activity, boolean b) {
        if(b){
            activity.progressBar.setVisibility(View.VISIBLE);
        }else{
            activity.progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * A resume request always runs. The pause branch runs only when player.s() returns true. After
     * onDestroy sets player to null this does nothing, and any exception is logged, so lifecycle
     * callbacks never throw from here.
     */
    public static void applyPlayState(boolean resumeRequested) {
        try {
            if (player != null) {
                if (resumeRequested) {
                    player.g(true);
                    player.T();
                } else {
                    if (player.s()) {
                        player.g(false);
                        player.T();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clamps the target to [0, duration]. With position 5000 and offset -10000 the seek goes to 0.
     * With position 55000, duration 60000 and offset +10000 it goes to 60000. If duration is
     * negative, min returns it and max turns it into 0, so the seek goes to the start.
     */
    public static void seekBy(long offsetMs) {
        try {
            if (player != null) {
                long position = player.o0();
                long duration = player.V();

                position = Math.max(0, Math.min(position + offsetMs, duration));

                player.E0(5, position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call installs a new CookieManager as the process-wide CookieHandler default. Cookies
     * held by the previous default are then no longer reached through CookieHandler.getDefault().
     * Pass false where transfers should not be reported to bandwidthMeter.
     */
    public final n_2 createDataSourceFactory(boolean includeBandwidthMeter) {
        g_2 meter = includeBandwidthMeter ? bandwidthMeter : null;
        n_2 factory;
        java.net.CookieManager cookieManager = new java.net.CookieManager();
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
        CookieHandler.setDefault(cookieManager);

        o_2 options = new o_2();
        options.E = t_2.J(this, "ExoPlayerDemo");
        options.D = meter;
        options.H = true;
        options.I = true;

        factory = new n_2(this, meter, options);

        return factory;
    }

    /**
     * Lets audio-effect apps attach to or detach from the player's audio session. player must be
     * non-null here. The content type is added only when opening. A SecurityException from the
     * broadcast is logged and ignored.
     */
    public final void sendAudioEffectControl(boolean isOpen) {
        String action = isOpen ? AudioEffect.ACTION_OPEN_AUDIO_EFFECT_CONTROL_SESSION : AudioEffect.ACTION_CLOSE_AUDIO_EFFECT_CONTROL_SESSION;
        Intent intent = new Intent(action);
        intent.putExtra(AudioEffect.EXTRA_AUDIO_SESSION, player.Q0());
        intent.putExtra(AudioEffect.EXTRA_PACKAGE_NAME, getPackageName());
        if (isOpen) intent.putExtra(AudioEffect.EXTRA_CONTENT_TYPE,
                AudioEffect.CONTENT_TYPE_MOVIE);
        try {
            sendBroadcast(intent);
        } catch (SecurityException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Without a network this only shows a toast; the player's current source is left as it was.
     */
    public final void startPlayback() {
        if (PlayerUtils.isNetworkAvailable(this)) {
            titleView.setText(channelTitle);
            Uri uri = Uri.parse(channelUrl);
            int type = t_2.L(uri);

            x_2 configBuilder = new x_2();
            A_2 drmBuilder = new A_2();
            List streams = Collections.emptyList();
            h0_2 emptyEntries = h0_2.G;
            C_2 paramBuilder = new C_2();
            F_2 metadataDefaults = F_2.F;
            o0.a_2.n(drmBuilder.b == null || drmBuilder.a != null);
            E_2 localConfiguration = new E_2(uri, null, drmBuilder.a != null ? new B_2(drmBuilder) : null, null,
                    streams, null, emptyEntries, -9223372036854775807L);

            l0.I_2 mediaItem = new l0.I_2("", new z_2(configBuilder), localConfiguration,
                    new D_2(paramBuilder), L.k0,
                    metadataDefaults);

            J0.a_2 mediaSource;
            // 0: DASH, 1: SmoothStreaming, 2: HLS, 3: RTSP, 4 and others: progressive
            switch (type) {
                case 0:
                    // The second factory is the manifest source. It is built without the bandwidth
                    // meter, so manifest loads are not counted there.
                    DashMediaSource.Factory factory = new DashMediaSource.Factory(new F0.n_2(dataSourceFactory), createDataSourceFactory(false));
                    mediaSource = factory.c(mediaItem);
                    break;
                case 1:
                    SsMediaSource.Factory factory2 = new SsMediaSource.Factory(new k2.c_2(dataSourceFactory), createDataSourceFactory(false));
                    mediaSource = factory2.c(mediaItem);
                    break;
                case 2:
                    HlsMediaSource.Factory factory3 = new HlsMediaSource.Factory(dataSourceFactory);
                    mediaSource = factory3.c(mediaItem);
                    break;
                case 4:
                    R0.n_2 extractorsFactory = new R0.n_2();
                    w_2 factory4 = new w_2(7, extractorsFactory);
                    b_2 drmProvider = new b_2();
                    e_2 loadErrorPolicy = new e_2(13);
                    y0.o_2 drmManager = drmProvider.c(mediaItem);
                    mediaSource = new S_2(mediaItem, dataSourceFactory, factory4, drmManager, loadErrorPolicy, 1048576);
                    break;
                case 3:
                    RtspMediaSource.Factory factory5 = new RtspMediaSource.Factory();
                    mediaSource = factory5.c(mediaItem);
                    break;
                // Builds the same progressive source as case 4. The DRM manager comes from the
                // item's own configuration when one exists and t_2.a is at least 18, otherwise
                // y0.o_2.A.
                default:
                    R0.n_2 extractorsFactory2 = new R0.n_2();
                    w_2 factory6 = new w_2(7, extractorsFactory2);
                    Object lock = new Object();
                    e_2 loadErrorPolicy2 = new e_2(13);
                    B_2 drmConfiguration = mediaItem.D.E;
                    y0.o_2 drmManager2;
                    if (drmConfiguration != null && t_2.a >= 18) {
                        synchronized (lock) {
                            y0.g_2 sessionManager;
                            if (!drmConfiguration.equals(null)) {
                                sessionManager = b_2.a(drmConfiguration);
                            } else {
                                sessionManager = null;
                            }
                            drmManager2 = sessionManager;
                        }
                    } else {
                        drmManager2 = y0.o_2.A;
                    }
                    mediaSource = new S_2(mediaItem, dataSourceFactory, factory6, drmManager2, loadErrorPolicy2, 1048576);
                    break;
            }

            player.X0(mediaSource);

            try {
                // The earlier enhancer is released before a new one is built, so repeated calls do
                // not keep an old effect on the session.
                if (loudnessEnhancer != null) {
                    loudnessEnhancer.release();
                }
                // Bound to the same session id that sendAudioEffectControl broadcasts. If
                // construction fails it is logged and playback still starts.
                loudnessEnhancer = new LoudnessEnhancer(player.Q0());
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            sendAudioEffectControl(true);

            player.G();
            player.g(true);
        } else {
            Toast.makeText(this, getString(R.string.no_network_error), Toast.LENGTH_SHORT).show();
        }
    }

    public final ButtonClickListener buttonClickListener = new ButtonClickListener(this, 0);
    public final ButtonClickListener playerActionListener = new ButtonClickListener(this, 1);
    public final ButtonClickListener controllerListener = new ButtonClickListener(this, 2);


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        PlayerUtils.setupWindowFlags(this);
        PlayerUtils.setupNavigation(this);
        PlayerUtils.setupDisplay(this);
        PlayerUtils.setupAudio(this);
        isTelevision = PlayerUtils.isTelevision(this);
        // The long literal makes the product long, so large minute values cannot overflow int. 30
        // minutes gives 1,800,000 ms.
        timeoutMillis = AppState.timeoutMinutes * 60000L;
        // getStringExtra returns null for a missing extra, which replaces the empty-string
        // defaults.
        channelTitle = getIntent().getStringExtra("channel_title");
        channelUrl = getIntent().getStringExtra("channel_url");
        requestHelper = new r_2(this, 16);
        progressBar = findViewById(R.id.progress);
        titleView = findViewById(R.id.channel_title);

        // Bandwidth meter
        bandwidthMeter = new C0.c_2(this).b();

        // Data source factory
        dataSourceFactory = createDataSourceFactory(true);
        // createDataSourceFactory just installed its own manager as the default; this puts the
        // shared static one back.
        if (CookieHandler.getDefault() != cookieManager) CookieHandler.setDefault(cookieManager);

        // Extractors
        R0.n_2 createExtractorsFactory = PlayerUtils.createExtractorsFactory();
        h_2 createEditorListener = PlayerUtils.getEditorListener(this);
        M0.q_2 trackSelector = new M0.q_2(this);

        // Captions
        CaptioningManager captioningManager = (CaptioningManager) getSystemService(CAPTIONING_SERVICE);
        // The selector changes here only when system captions are off. The locale below is applied
        // either way.
        if (!captioningManager.isEnabled()) {
            i_2 builder = trackSelector.d();
            builder.v = 1;
            trackSelector.n(new j(builder));
        }
        final Locale locale = captioningManager.getLocale();
        if (locale != null) {
            i_2 builder = trackSelector.d();
            // Three-letter code, for example "eng".
            builder.l(locale.getISO3Language());
            trackSelector.n(new j(builder));
        }

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // Player creation
        l_2 context = new l_2(
            this, new J0.n_2(3, createEditorListener), new k_2(this, 0));
        // Every context field is written only after checking that context.t is still false. t is
        // set to true just before the context goes to b0_2, so it must remain the last write.
        o0.a_2.n(!context.t);
        context.e = new J0.n_2(1, trackSelector);
        J0.o_2 mediaSourceFactory = new J0.o_2(this, createExtractorsFactory);
        o0.a_2.n(!context.t);
        context.d = new J0.n_2(2, mediaSourceFactory);
        o0.a_2.n(!context.t);
        context.t = true;
        player = new b0_2(context);

        l0.e_2 build = new l0.e_2(3, 0, 1, 1, 0);
        player.H0(build, true);
        player.W0(!isTelevision);

        // MediaSession
        if (mediaSession != null) {
            mediaSession.a();
        }

        // On IllegalStateException mediaSession stays null. onDestroy checks for that.
        try {
            b0_2 pc = player;
            Z3.B_2 c = new Z3.B_2(29);
            Bundle extras = Bundle.EMPTY;
            J_2 defaultEntries = H4.L.D;
            h0_2 emptyEntries = h0_2.G;
            k2.e_2 sessionCallback = new k2.e_2(20, new q0.i_2(this));
            mediaSession = new q_2(this, pc, emptyEntries, c, extras, extras, sessionCallback);
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        }

        new ActionDispatcher(this);

        // Player view setup
        SharedPreferences sharedPreferences = getSharedPreferences("welmetro_sph", Context.MODE_PRIVATE);
        sharedPreferences.edit();
        playerView = findViewById(R.id.player);
        playerView.setPlayer(player);
        playerView.setShowVrButton(sharedPreferences.getBoolean("ui_player_vr", true));
        playerView.setShowSubtitleButton(sharedPreferences.getBoolean("ui_player_subtitle", true));
        playerView.setShowFastForwardButton(true);
        playerView.setShowRewindButton(true);
        playerView.setShowNextButton(false);
        playerView.setShowPreviousButton(false);
        playerView.setShowShuffleButton(true);
        playerView.setControllerHideOnTouch(false);
        playerView.setControllerAutoShow(true);


        playerView.setBrightnessControl(new BrightnessControl(PlayerSingleURLActivity.this));
        playerView.setControllerVisibilityListener(new ImageCallbackBinder(3, this));

        // The field is looked up by the name "L". If A1.x_2 has no such field, the exception is
        // logged and the controller keeps its own value.
        try {
            A1.x_2 mappedTrackInfo = playerView.findViewById(R.id.exo_controller);
            ResourceProvider resourceProvider = new ResourceProvider(getResources());
            Field defaultTrackNameProvider = A1.x_2.class.getDeclaredField("L");
            defaultTrackNameProvider.setAccessible(true);
            defaultTrackNameProvider.set(mappedTrackInfo, resourceProvider);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
        try {
            final CaptioningManager captionManager = (CaptioningManager) getSystemService(CAPTIONING_SERVICE);
            final SubtitleView subtitleView = playerView.getSubtitleView();

            final boolean textLarge = PlayerUtils.isTextLarge(this);
            final boolean applyEmbedded = isTelevision || textLarge;
            final float scaledTextSize = PlayerUtils.computeFontScale(captioningManager.getFontScale(), applyEmbedded);

            if (subtitleView != null) {
                CaptioningManager.CaptionStyle captionStyle = captionManager.getUserStyle();
                final d_2 compatStyle = d_2.a(captionStyle);

                // Each part falls back when the user style leaves it unset: white text,
                // transparent background and window, edge type 1, black edge and the default
                // typeface.
                d_2 subtitleStyle = new d_2(captionStyle.hasForegroundColor() ? compatStyle.a : Color.WHITE, captionStyle.hasBackgroundColor() ? compatStyle.b : Color.TRANSPARENT, captionStyle.hasWindowColor() ? compatStyle.c : Color.TRANSPARENT, captionStyle.hasEdgeType() ? compatStyle.d : 1, captionStyle.hasEdgeColor() ? compatStyle.e : Color.BLACK, Typeface.create(compatStyle.f != null ? compatStyle.f : Typeface.DEFAULT, Typeface.NORMAL));

                subtitleView.setStyle(subtitleStyle);
                // Styling carried in the stream is ignored, so the style set above wins.
                subtitleView.setApplyEmbeddedStyles(false);
                subtitleView.setBottomPaddingFraction(0.05333333F);

                subtitleView.setFractionalTextSize(PlayerUtils.scaledTextSize(this, scaledTextSize));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Start playback immediately
        startPlayback();

        // Listener
        playerListener = new ActivityPlayerListener(this, 6);
        player.z(playerListener);

        // Back button
        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(buttonClickListener);

        // Battery indicator
        final ImageView batteryIndicator = findViewById(R.id.battery_level);
        // ACTION_BATTERY_CHANGED is sticky, so the receiver gets the current level right after
        // registering. It is registered only off TV, and onDestroy unregisters only when it is
        // non-null.
        if (!isTelevision) {
            batteryReceiver = new BatteryReceiver(batteryIndicator, 5);
            IntentFilter createPlaybackPresentationFragment = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            registerReceiver(batteryReceiver, createPlaybackPresentationFragment);
        } else batteryIndicator.setVisibility(View.INVISIBLE);

        // Orientation toggle
        findViewById(R.id.player_controller_orientation_toggle).setOnClickListener(new ClickHandler(this, 0));

        // Aspect ratio
        findViewById(R.id.player_controller_ratio).setOnClickListener(new ClickHandler(this, 1));

        // Hide aspect ratio toggle on TV
        if (isTelevision) {
            findViewById(R.id.player_controller_ratio).setVisibility(View.GONE);
        }
    }

    @Override
    public final void onDestroy() {
        // One try block covers every step. An exception skips the rest, including setting player
        // to null.
        super.onDestroy();

        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }

        try {
            if (batteryReceiver != null) {
                unregisterReceiver(batteryReceiver);
            }

            if (player != null) {
                // Must run while player is still set, since the broadcast reads the session id
                // from it.
                sendAudioEffectControl(false);

                if (mediaSession != null) {
                    mediaSession.a();
                }

                player.m(playerListener);

                player.t0();
                player.U0();
                // Static callers such as applyPlayState and seekBy become no-ops after this.
                player = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_UNKNOWN) {
            return super.onKeyDown(keyCode, event);
        }

        // On TV with pauseOnBackPress, back only hides the controls while player.B() is true.
        // Otherwise the activity finishes and the key still goes to super. Off TV, back goes
        // straight to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (PlayerUtils.isTelevision(this)) {
                if (pauseOnBackPress && player != null) {
                    if (player.B()) {
                        playerView.hideControls();
                        return true;
                    }
                }
                finish();
            }
            return super.onKeyDown(keyCode, event);
        }

        // These keys do nothing when controls are locked; the event then goes to super.
        if (keyCode == KeyEvent.KEYCODE_SPACE || keyCode == KeyEvent.KEYCODE_BUTTON_A
                || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER || keyCode == KeyEvent.KEYCODE_BUTTON_START
                || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            if (!controlsLocked && player != null) {
                if (player.B()) {
                    player.g(false);
                } else {
                    player.g(true);
                }
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }

        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            if (!controlsLocked && player != null) {
                if (player.B()) {
                    player.g(false);
                } else {
                    player.g(true);
                }
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }

        // Headset and media keys work even while controls are locked.
        if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
            if (player == null) {
                return super.onKeyDown(keyCode, event);
            }
            if (player.B()) {
                player.g(false);
            } else {
                player.g(true);
            }
            return true;
        }

        // PLAY and PAUSE set a fixed state; SELECT toggles.
        if (keyCode == KeyEvent.KEYCODE_BUTTON_SELECT || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY || keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
            if (player == null) {
                return super.onKeyDown(keyCode, event);
            }
            if (keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
                player.g(false);
            } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
                player.g(true);
            } else { // KEYCODE_BUTTON_SELECT
                if (player.B()) {
                    player.g(false);
                } else {
                    player.g(true);
                }
            }
            return true;
        }

        if (keyCode == KeyEvent.KEYCODE_MEDIA_REWIND || keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {

            if (!controlsLocked && player != null) {
                // Seeks 10 seconds in either direction, clamped by seekBy.
                seekBy(keyCode == KeyEvent.KEYCODE_MEDIA_REWIND ? -10_000L : 10_000L);

                return true;
            }

            return super.onKeyDown(keyCode, event);
        }

        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_BUTTON_L2
                || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_BUTTON_R2) {
            if (!controlsLocked && player != null) {
                // Left keys try player.O() and then player.n0(), falling back to a 10 second
                // rewind. Right keys do the same with A(), f0() and a forward seek.
                final boolean prev = keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_BUTTON_L2;
                if (prev) {
                    if (player.O())
                        player.n0();
                    else
                        seekBy(-10_000L);
                } else {
                    if (player.A())
                        player.f0();
                    else
                        seekBy(10_000L);
                }
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }

        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                final boolean increase = keyCode == KeyEvent.KEYCODE_VOLUME_UP;

                final boolean repeat = event.getRepeatCount() != 0;

                // Removing the pending hide first means each press restarts the 800 ms delay.
                playerView.removeCallbacks(playerView.hideRunnable);

                final int vol = PlayerUtils.getVolumeLevel(this, false, audioManager);
                final int max = PlayerUtils.getVolumeLevel(this, true, audioManager);

                boolean highlight = false;
                if (vol != 0) highlight = true;

                // The boost step survives only at maximum system volume. Any lower level resets
                // it.
                if (vol != max) volumeStep = 0;

                boolean volBoostEnabled = loudnessEnhancer != null;
                // Boost only grows on a fresh key press, not on auto-repeat
                boolean volBoost = volBoostEnabled && !repeat;

                // Boost mode is entered at maximum volume when raising or when already boosted.
                // Lowering at maximum with no boost goes to the normal branch.
                if (vol == max && (volumeStep != 0 || increase)) {
                    // Raising stops at 10 steps and needs a fresh press. Lowering also works on
                    // auto-repeat.
                    if (volBoost && increase && volumeStep < 10) {
                        volumeStep++;
                    } else if (!increase && volumeStep > 0) {
                        volumeStep--;
                    }
                    if (volBoostEnabled) {
                        try {
                            // Gain is in millibels: step 3 gives 600 mB, step 10 gives 2000 mB.
                            // The shown level is max plus step, so max 15 and step 3 shows " 18".
                            loudnessEnhancer.setTargetGain(volumeStep * 200);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    final String message = " " + (max + volumeStep);
                    playerView.setCustomErrorMessage(message);
                } else {
                    // In this branch volumeStep is always 0, so the enhancer stays off after the
                    // enable call below.
                    if (volBoostEnabled) {
                        try {
                            loudnessEnhancer.setEnabled(false);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    // No FLAG_SHOW_UI, so the system volume panel stays hidden and the player view
                    // shows its own message.
                    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, increase ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);

                    final int volume = PlayerUtils.getVolumeLevel(this, false, audioManager);

                    // Counts consecutive raises that left the volume unchanged. A change or a
                    // lower resets the count.
                    if (increase && vol == volume) {
                        playerView.volumeRepeat++;
                    } else {
                        playerView.volumeRepeat = 0;
                    }

                    // After five such raises, when isVolumeAdjustable is false, one raise is sent
                    // with the system panel shown.
                    if (playerView.volumeRepeat > 4 && !PlayerUtils.isVolumeAdjustable(audioManager)) {
                        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                    } else {
                        highlight = volume != 0;
                        final String message = highlight ? VolumeFormatter.format(volume, " ") : "";
                        playerView.setCustomErrorMessage(message);
                    }
                }
                playerView.setIconVolume(highlight);

                AudioEffect volumeBoost = PlayerSingleURLActivity.loudnessEnhancer;
                if (volumeBoost != null) {
                    try {
                        // The effect is on exactly when a boost step is active.
                        volumeBoost.setEnabled(volumeStep > 0);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                playerView.setHighlight(volumeStep > 0);
                playerView.postDelayed(playerView.hideRunnable, 800L);

                return true;
        }

        // Any other key shows the controls and is consumed, unless controls are locked.
        if (controlsLocked) {
            return super.onKeyDown(keyCode, event);
        }

        playerView.showControls();

        return true;
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        // Volume keys are consumed on release too, so the system does not act on them. Releasing
        // re-arms the 800 ms hide.
        boolean volBtns = keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN;
        if (volBtns) {
            playerView.postDelayed(playerView.hideRunnable, 800L);
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * onResume and onRestart resume; onPause and onStop pause. All of them act on the current
     * static player.
     */
    @Override
    public final void onResume() {
        super.onResume();

        applyPlayState(true);
    }

    @Override
    public final void onPause() {
        super.onPause();
        applyPlayState(false);
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        applyPlayState(true);
    }

    @Override
    public final void onStop() {
        super.onStop();
        applyPlayState(false);
    }

}
