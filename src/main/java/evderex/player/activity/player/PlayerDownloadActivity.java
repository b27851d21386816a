package evderex.player.activity.player;

import A1.d_2;
import A1.x_2;

import C0.w_2;

import H4.J_2;
import H4.L;
import H4.h0_2;

import J0.S_2;
import J0.o_2;

import M0.j;

import R0.n_2;

import Z3.B_2;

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
import callback.MessageFormatter;

import control.BrightnessControl;
import control.ResourceWrapper;

import app.welmetro.store.ListDialogTask;

import listener.BatteryReceiver;
import listener.ButtonClickListener;
import listener.ClickListener;
import listener.ImageCallbackBinder;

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

import l0.A_2;
import l0.C_2;
import l0.D_2;
import l0.E_2;
import l0.F_2;
import l0.e_2;
import l0.z_2;

import evderex.player.R;
import evderex.player.util.AppCompatActivity;
import evderex.player.util.PlayerUtils;
import evderex.player.util.player.CustomPlayerView;

import o0.t_2;

import t0.b0_2;
import t0.h_2;
import t0.k_2;
import t0.l_2;

import toast.ToastUtils;

import z1.q_2;

public class PlayerDownloadActivity extends AppCompatActivity {
    public CustomPlayerView playerView;
    public static boolean isTv;
    public static b0_2 player;
    public static int volumeStep;
    public ListDialogTask decryptingDataSourceFactory;
    public static boolean pauseOnBack;
    public q_2 mediaSession;
    public static boolean keyInputLocked;
    public static LoudnessEnhancer loudnessEnhancer;
    public BatteryReceiver batteryReceiver;
    public ProgressBar progressBar;
    public AudioManager audioManager;
    public TextView titleView;
    public ImageView optionsButton;
    public static final CookieManager cookieManager = new CookieManager();
    public ActivityPlayerListener playerListener;

    public String channelTitle = "";
    public String channelUrl = "";

    public static void setProgressVisible(PlayerDownloadActivity activity, boolean visible) {
        if (visible)
            activity.progressBar.setVisibility(View.VISIBLE);
        else
            activity.progressBar.setVisibility(View.GONE);
    }

    static {
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    public static void setPlaybackActive(boolean active) {
        try {
            if (player != null) {
                if (active) {
                    player.g(true);
                    player.T();
                } else if (player.s()) {
                    player.g(false);
                    player.T();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void seekBy(long offsetMillis) {
        try {
            if (player != null) {
                long newPosition = Math.max(0, Math.min(player.o0() + offsetMillis, player.V()));
                player.E0(5, newPosition);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void setAudioEffectSession(boolean open) {
        String message = open ? AudioEffect.ACTION_OPEN_AUDIO_EFFECT_CONTROL_SESSION : AudioEffect.ACTION_CLOSE_AUDIO_EFFECT_CONTROL_SESSION;
        Intent intent = new Intent(message);
        intent.putExtra(AudioEffect.EXTRA_AUDIO_SESSION, player.Q0());
        intent.putExtra(AudioEffect.EXTRA_PACKAGE_NAME, getPackageName());
        if (open) {
            intent.putExtra(AudioEffect.EXTRA_CONTENT_TYPE, AudioEffect.CONTENT_TYPE_MOVIE);
        }

        try {
            sendBroadcast(intent);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    public SecretKeySpec secretKeySpec;
    public Cipher cipher = null;
    public final byte[] keyBytes = "YOUR_AES_KEY_16B".getBytes();
    public final byte[] ivBytes = "nstencryptiv1234".getBytes();

    @Override
    public final int setContentViewID() {
        return R.layout.activity_player;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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

        C0.c_2 keyProvider = new C0.c_2(PlayerDownloadActivity.this);
        if (CookieHandler.getDefault() != cookieManager) {
            CookieHandler.setDefault(cookieManager);
        }


        if (cipher == null) {
            secretKeySpec = new SecretKeySpec(keyBytes, "AES");
            try {
                cipher = Cipher.getInstance("AES/CTR/NoPadding");
                cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, new IvParameterSpec(ivBytes));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        decryptingDataSourceFactory = new ListDialogTask(cipher, secretKeySpec, new IvParameterSpec(ivBytes), keyProvider.b());

        n_2 dataHolder = PlayerUtils.createExtractorsFactory();
        h_2 selectionListener = PlayerUtils.createRenderersFactory(this);

        M0.q_2 subtitleManager = new M0.q_2(this);
        CaptioningManager systemCaptioningManager = (CaptioningManager) this.getSystemService(CAPTIONING_SERVICE);
        boolean systemCaptionsEnabled = systemCaptioningManager.isEnabled();
        if (!systemCaptionsEnabled) {
            M0.i_2 subtitleSettings = subtitleManager.d();
            subtitleSettings.v = 1;
            subtitleManager.n(new j(subtitleSettings));
        }
        Locale systemLocale = systemCaptioningManager.getLocale();
        if (systemLocale != null) {
            M0.i_2 subtitleSettings = subtitleManager.d();
            subtitleSettings.l(systemLocale.getISO3Language());
            subtitleManager.n(new j(subtitleSettings));
        }

        audioManager = (AudioManager) this.getSystemService(AUDIO_SERVICE);

        l_2 builder = new l_2(PlayerDownloadActivity.this, new J0.n_2(3, selectionListener), new k_2(PlayerDownloadActivity.this, 0));
        o0.a_2.n(!builder.t);
        builder.e = new J0.n_2(1, subtitleManager);
        o0.a_2.n(!builder.t);
        builder.d = new J0.n_2(2, new o_2(PlayerDownloadActivity.this, dataHolder));
        o0.a_2.n(!builder.t);
        builder.t = true; // Can't reuse, only build once
        player = new b0_2(builder);

        e_2 audioAttributes = new e_2(3, 0, 1, 1, 0);
        player.H0(audioAttributes, true);
        player.W0(!isTv);

        if (mediaSession != null) {
            mediaSession.a();
        }

        // Create a MediaSession.
        try {

            b0_2 playbackController = player;
            B_2 sessionCommands = new B_2(29);
            Bundle tokenExtras = Bundle.EMPTY;
            Bundle sessionExtras = Bundle.EMPTY;
            J_2 myPlaybackInfo = L.D;
            h0_2 ratingBar = h0_2.G;

            mediaSession = new q_2(this, playbackController, ratingBar, sessionCommands, tokenExtras, sessionExtras,
                    new k2.e_2(20, new q0.i_2(this)));
        } catch (IllegalStateException e){
            e.printStackTrace();
        }

        ActionDispatcher channelSwitcher = new ActionDispatcher(this);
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
        playerView.setControllerHideOnTouch(false);
        playerView.setControllerAutoShow(true);

        playerView.setBrightnessControl(new BrightnessControl(this));
        playerView.setControllerVisibilityListener(new ImageCallbackBinder(0, this));

        // Replace the controller's resource-based field through reflection
        try {
            x_2 controlView = playerView.findViewById(R.id.exo_controller);
            Resources resources = this.getResources();
            ResourceWrapper audioResource = new ResourceWrapper(resources);
            Field f = x_2.class.getDeclaredField("L");
            f.setAccessible(true);
            f.set(controlView, audioResource);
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
            float fractionalTextSize = PlayerUtils.getSubtitleScale(systemCaptioningManager.getFontScale(), isTv || largeSubtitle);

            if (subtitleView != null) {
                CaptioningManager.CaptionStyle captionStyle = captioningManager.getUserStyle();
                d_2 userStyle = d_2.a(captionStyle);
                Typeface systemTypeface = userStyle.f != null ? userStyle.f : Typeface.DEFAULT;

                subtitleView.setStyle(new d_2(captionStyle.hasForegroundColor() ? userStyle.a : Color.WHITE,
                        captionStyle.hasBackgroundColor() ? userStyle.b : Color.TRANSPARENT,
                        captionStyle.hasWindowColor() ? userStyle.c : Color.TRANSPARENT,
                        captionStyle.hasEdgeType() ? userStyle.d : 1,
                        captionStyle.hasEdgeColor() ? userStyle.e : Color.BLACK,
                        Typeface.create(systemTypeface, Typeface.NORMAL)));
                subtitleView.setApplyEmbeddedStyles(false);
                subtitleView.setBottomPaddingFraction(0.05333333f);
                subtitleView.setFractionalTextSize(PlayerUtils.getFractionalTextSize(this, fractionalTextSize));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //Play video

        if (PlayerUtils.isPlaybackAllowed(this)) {
            titleView.setText(channelTitle);
            Uri mLink = Uri.parse(channelUrl);
            n_2 extractorsFactory = new n_2();
            w_2 extractorSupplier = new w_2(7, extractorsFactory);
            Object drmLock = new Object();
            z4.e_2 loadErrorPolicy = new z4.e_2(13);
            l0.x_2 clippingBuilder = new l0.x_2();
            A_2 drmBuilder = new A_2();
            List streamKeys = Collections.emptyList();
            h0_2 subtitleConfigurations = h0_2.G;
            C_2 liveBuilder = new C_2();
            F_2 requestMetadata = F_2.F;
            o0.a_2.n(drmBuilder.b == null || drmBuilder.a != null);
            y0.o_2 drmSessionManager = null;
            E_2 localConfiguration;
            if (mLink != null) {
                localConfiguration = new E_2(mLink, null, drmBuilder.a != null ? new l0.B_2(drmBuilder) : null, null,
                        streamKeys, null, subtitleConfigurations, -9223372036854775807L);
            } else {
                localConfiguration = null;
            }
            l0.I_2 mediaItem = new l0.I_2("", new z_2(clippingBuilder), localConfiguration, new D_2(liveBuilder),
                    l0.L.k0, requestMetadata);
            l0.B_2 drmConfiguration = mediaItem.D.E;
            if (drmConfiguration != null && t_2.a >= 18) {
                synchronized (drmLock) {
                    if (!drmConfiguration.equals(null)) {
                        drmSessionManager = n2.b_2.a(drmConfiguration);
                    }
                }
            } else {
                drmSessionManager = y0.o_2.A;
            }
            S_2 mediaSource = new S_2(mediaItem, decryptingDataSourceFactory, extractorSupplier, drmSessionManager,
                    loadErrorPolicy, 1048576);
            player.X0(mediaSource);

            try {
                if (loudnessEnhancer != null) {
                    loudnessEnhancer.release();
                }
                loudnessEnhancer = new LoudnessEnhancer(player.Q0());
            } catch (Exception e) {
                e.printStackTrace();
            }
            setAudioEffectSession(true);

            player.G();
            player.g(true);
        } else {
            ToastUtils.show(this, getString(R.string.error_unknown), Toast.LENGTH_SHORT);
        }


        playerListener = new ActivityPlayerListener(this, 1);
        player.z(playerListener);

        //Player Options
        optionsButton = this.findViewById(R.id.player_option_button);
        optionsButton.setOnClickListener(clickListenerA);
        ImageView batteryIcon = this.findViewById(R.id.player_battery_icon);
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

        if (isTv) {
            this.findViewById(R.id.player_channel_next).setVisibility(View.GONE);
        }
    }

    public final ClickListener clickListenerA = new ClickListener(this, 0);
    public final ClickListener clickListenerB = new ClickListener(this, 1);
    public final ClickListener clickListenerC = new ClickListener(this, 2);

    @Override
    public final void onDestroy() {
        super.onDestroy();
        try {
            if (batteryReceiver != null) {
                unregisterReceiver(batteryReceiver);
            }
            if (player != null) {
                setAudioEffectSession(false);
                if (mediaSession != null) {
                    mediaSession.a();
                }
                player.m(playerListener);
                player.t0();
                player.U0();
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
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (PlayerUtils.isTv(this)) {
                    if (pauseOnBack && player != null && player.B()) {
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
                if (player == null || keyInputLocked)
                    break;
                if (player.B()) {
                    player.g(false);
                } else {
                    player.g(true);
                }
                return true;
            case KeyEvent.KEYCODE_BUTTON_SELECT:
            case KeyEvent.KEYCODE_MEDIA_PLAY:
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                if (player == null)
                    break;
                if (keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE)
                    player.g(false);
                else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY)
                    player.g(true);
                else if (player.B())
                    player.g(false);
                else
                    player.g(true);
                return true;
            case KeyEvent.KEYCODE_HEADSETHOOK:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                if (player == null)
                    break;
                if (player.B())
                    player.g(false);
                else
                    player.g(true);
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
                if (player.A()) {
                    player.f0();
                    return true;
                }
                seekBy(10000L);
                return true;
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_BUTTON_L2:
                if (keyInputLocked || player == null)
                    break;
                if (player.O()) {
                    player.n0();
                    return true;
                }
                seekBy(-10000L);
                return true;
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                final boolean isUp = keyCode == KeyEvent.KEYCODE_VOLUME_UP;
                final boolean isRepeat = event.getRepeatCount() == 0;
                final CustomPlayerView playerView = this.playerView;
                playerView.removeCallbacks(playerView.clearMessageRunnable);

                final int volumeCurrent = PlayerUtils.getVolume(this, false, audioManager);
                final int volumeMax = PlayerUtils.getVolume(this, true, audioManager);
                boolean volumeAudible = volumeCurrent != 0;
                boolean hasLoudnessEnhancer =  loudnessEnhancer != null;

                if (volumeCurrent != volumeMax)
                    volumeStep = 0;

                // At maximum volume, further steps change the loudness boost instead
                if (volumeCurrent == volumeMax && (volumeStep != 0 || isUp)) {
                    if (isRepeat && hasLoudnessEnhancer && isUp && volumeStep < 10)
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

                    this.audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, isUp ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                    final int volumeCurrentUpdate = PlayerUtils.getVolume(this, false, audioManager);

                    if (isUp && volumeCurrent == volumeCurrentUpdate)
                        playerView.volumeUpPresses++;
                    else
                        playerView.volumeUpPresses = 0;
                    int warnAfterHarmfulPresses = 4;
                    if (playerView.volumeUpPresses > warnAfterHarmfulPresses && !PlayerUtils.isVolumeFixed(audioManager)) {
                        this.audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                    } else {
                        volumeAudible = volumeCurrentUpdate != 0;
                        playerView.setCustomErrorMessage(volumeAudible ? MessageFormatter.format(volumeCurrentUpdate, " ") : "");
                    }
                }

                playerView.setIconVolume(volumeAudible);
                if (hasLoudnessEnhancer) {
                    try {
                        loudnessEnhancer.setEnabled(volumeStep > 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                playerView.setHighlight(volumeStep > 0);

                playerView.postDelayed(playerView.clearMessageRunnable, 800L);

                return true;
            default:
                if (!keyInputLocked) {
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
            playerView.postDelayed(playerView.clearMessageRunnable, 800L);
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
    @Override
    public final void onPause() {
        super.onPause();
        setPlaybackActive(false);
    }

    @Override
    public final void onResume() {
        super.onResume();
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
