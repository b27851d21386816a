package evderex.player.activity;

import dialog.SyncManager;

import C0.w_2;

import H4.h0_2;

import J0.S_2;

import M0.q_2;

import N0.g_2;

import evderex.player.dispatch.TaskDispatcher;

import toast.ToastUtils;

import state.AppState;

import database.LocalDatabase;

import prefs.AccountStore;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.LoudnessEnhancer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.accessibility.CaptioningManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.media3.exoplayer.dash.DashMediaSource;
import androidx.media3.exoplayer.hls.HlsMediaSource;
import androidx.media3.exoplayer.rtsp.RtspMediaSource;
import androidx.media3.exoplayer.smoothstreaming.SsMediaSource;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.manager.r_2;

import app.callback.LiveTvCallbacks;
import app.callback.LiveTvClickListener;
import callback.LiveTvEpgCallbacks;
import app.callback.LiveTvRunnable;
import app.callback.ActivityPlayerListener;
import callback.ActivityHolder;
import callback.LiveTvEventListener;
import callback.HelperUtils;

import task.LoadLiveTask;
import task.LoadEpgTask;

import adapter.CategoryAdapter;
import adapter.ChannelAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import app.welmetro.store.c_2;

import l0.A_2;
import l0.B_2;
import l0.C_2;
import l0.D_2;
import l0.L;
import l0.x_2;
import l0.z_2;

import evderex.player.R;
import evderex.player.util.AppCompatActivity;
import evderex.player.util.PlayerUtils;
import evderex.player.util.player.CustomPlayerView;

import lock.LockDialog;

import o0.t_2;

import q0.n_2;
import q0.o_2;

import model.CategoryItem;
import model.FavoriteItem;

import t0.b0_2;
import t0.h_2;
import t0.k_2;
import t0.l_2;

public class LiveTvActivity extends AppCompatActivity {

    public ActivityPlayerListener playerListener;
    public static b0_2 player;
    public CustomPlayerView playerView;
    public static LoudnessEnhancer loudnessEnhancer;
    public AccountStore settings;
    public long timeoutMs;
    public static final java.net.CookieManager cookieManager = new java.net.CookieManager();
    public RecyclerView playlistView;
    public g_2 storage;
    public SyncManager loadingDialog;
    public LoadLiveTask loadTask;
    public n_2 httpDataSourceFactory;
    public TextView titleView;
    public r_2 epgLoader;
    public ProgressBar loadingBar, progressBar;
    public static boolean isTvDevice;
    public LocalDatabase recentStore;
    public ImageView logoView, stateIcon, favoriteIcon;
    public RelativeLayout epgContainer;
    public RecyclerView epgList, categoryList;
    public CountDownTimer countdownTimer;
    public FrameLayout emptyContainer;
    public Boolean switching = false, retrying = false, pending = false;
    public String categoryId = "0";
    public int dataMode = 1, streamType = 0, selectedIndex = 1, playbackMode = 0;
    public ArrayList channels;
    public ArrayList searchResults;
    public ChannelAdapter channelAdapter;
    public CategoryAdapter categoryAdapter;

    static {
        // The shared cookie manager accepts cookies only from the server that set them.
        cookieManager.setCookiePolicy(java.net.CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    @Override
    public final int setContentViewID() {
        return R.layout.activity_tv;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Orientation 0 is landscape.
        setRequestedOrientation(0);
        PlayerUtils.setupWindow(this);
        PlayerUtils.setupTheme(this);
        PlayerUtils.setupScreen(this);
        ((TextView) findViewById(R.id.pageName)).setText(getString(R.string.live_err));
        findViewById(R.id.main_layout).setBackgroundResource(PlayerUtils.getBackgroundResource(this));
        findViewById(R.id.back).setOnClickListener(new LiveTvClickListener(this, 0));
        if (PlayerUtils.isTvBox(this)) {
            findViewById(R.id.back).setVisibility(8);
        }

        progressBar = (ProgressBar) findViewById(R.id.loading);
        emptyContainer = (FrameLayout) findViewById(R.id.empty_layout);
        playlistView = (RecyclerView) findViewById(R.id.playlist_view);
        categoryList = (RecyclerView) findViewById(R.id.categories_list);
        loadingDialog = new SyncManager(this);
        settings = new AccountStore(this);
        recentStore = new LocalDatabase(this);
        isTvDevice = PlayerUtils.isTvBox(this);
        // The cast makes the product long, so a large minute count cannot overflow int; 5 minutes
        // gives 300000 ms.
        timeoutMs = (long) AppState.timeoutMinutes * 60000L;
        epgLoader = new r_2(this, 16, new LiveTvCallbacks(this));
        titleView = (TextView) findViewById(R.id.pageName);
        loadingBar = (ProgressBar) findViewById(R.id.player_progress_bar);
        logoView = (ImageView) findViewById(R.id.logo_img);

        playerView = (CustomPlayerView) findViewById(R.id.player_view);
        stateIcon = (ImageView) playerView.findViewById(R.id.player_state_img);
        favoriteIcon = (ImageView) playerView.findViewById(R.id.player_fav_img);
        ImageView prevIcon = (ImageView) playerView.findViewById(R.id.player_prev_img);
        ImageView nextIcon = (ImageView) playerView.findViewById(R.id.player_next_img);
        LinearLayout controllerLayout = (LinearLayout) playerView.findViewById(R.id.media_controller);

        epgContainer = (RelativeLayout) findViewById(R.id.epg_layout);
        epgList = (RecyclerView) findViewById(R.id.programs_list);

        storage = (new C0.c_2(this)).b();
        // Building the data source factory installs a fresh process-wide CookieHandler, so the
        // check below runs after it and puts the shared static cookie manager back as the default.
        httpDataSourceFactory = buildMediaDataSourceFactory(true);
        if (java.net.CookieHandler.getDefault() != cookieManager) {
            java.net.CookieHandler.setDefault(cookieManager);
        }

        R0.n_2 dataSourceFactory = PlayerUtils.buildExtractorsFactory();
        h_2 audioProcessorChannelMapFactory = PlayerUtils.buildRenderersFactory(this);
        q_2 trackSelector = new q_2(this);
        CaptioningManager captioningManager = (CaptioningManager) getSystemService("captioning");
        // The selector parameters are read with d(), edited and written back with n(), so the
        // locale change below starts from parameters that already hold this one.
        if (captioningManager != null && !captioningManager.isEnabled()) {
            M0.i_2 parametersBuilder = trackSelector.d();
            parametersBuilder.v = 1;
            trackSelector.n(new M0.j(parametersBuilder));
        }

        if (captioningManager != null) {
            Locale locale = captioningManager.getLocale();
            if (locale != null) {
                M0.i_2 parametersBuilder = trackSelector.d();
                // getISO3Language gives the three-letter code, for example "eng" for English.
                parametersBuilder.l(locale.getISO3Language());
                trackSelector.n(new M0.j(parametersBuilder));
            }
        }

        AudioManager audioManager = (AudioManager) getSystemService("audio");

        // These checks mirror the numbers passed to the load control below. The 1000 ms playback
        // buffers must be at least 0, the 1500 ms minimum buffer at least 1000, and the 50000 ms
        // maximum at least the minimum. Changing a value below without its check here leaves the
        // check testing stale numbers.
        t0.g_2.a(1000, 0, "bufferForPlaybackMs", "0");
        t0.g_2.a(1000, 0, "bufferForPlaybackAfterRebufferMs", "0");
        t0.g_2.a(1500, 1000, "minBufferMs", "bufferForPlaybackMs");
        t0.g_2.a(1500, 1000, "minBufferMs", "bufferForPlaybackAfterRebufferMs");
        t0.g_2.a(50000, 1500, "maxBufferMs", "minBufferMs");
        N0.e_2 allocator = new N0.e_2();
        t0.g_2 loadControl = new t0.g_2(allocator, 1500, 1000, 1000);
        t0.l_2 playerBuilder = new t0.l_2(this, new J0.n_2(3, audioProcessorChannelMapFactory), new k_2(this, 0));
        // The builder may only be changed until it has been used
        o0.a_2.n(!playerBuilder.t);
        playerBuilder.e = new J0.n_2(1, trackSelector);
        o0.a_2.n(!playerBuilder.t);
        playerBuilder.f = new J0.n_2(4, loadControl);
        J0.o_2 extractorsFactory = new J0.o_2(this, dataSourceFactory);
        o0.a_2.n(!playerBuilder.t);
        playerBuilder.d = new J0.n_2(2, extractorsFactory);
        o0.a_2.n(!playerBuilder.t);
        // Once t is set, the assertions above would fail. Every builder field must therefore be
        // assigned before this line, and the builder cannot serve a second player.
        playerBuilder.t = true;
        player = new b0_2(playerBuilder);

        l0.e_2 audioAttributes = new l0.e_2(3, 0, 1, 1, 0);
        player.H0(audioAttributes, true);
        player.W0(!isTvDevice);

        playerView.setPlayer(player);
        playerView.setUseController(false);
        playerView.setControllerHideOnTouch(false);
        View fullscreenView = findViewById(R.id.exo_fullscreen_button);
        if (fullscreenView != null) {
            fullscreenView.setOnClickListener(new LiveTvClickListener(this, 1));
        }

        playerListener = new ActivityPlayerListener(this, 0);
        player.z(playerListener);

        if (logoView != null) {
            logoView.setOnClickListener(new LiveTvClickListener(this, 2));
        }
        if (stateIcon != null) {
            stateIcon.setOnClickListener(new LiveTvClickListener(this, 3));
        }
        if (favoriteIcon != null) {
            favoriteIcon.setOnClickListener(new LiveTvClickListener(this, 4));
        }

        LinearLayoutManager epgLayoutManager = new LinearLayoutManager(1);
        playlistView.setLayoutManager(epgLayoutManager);
        HelperUtils.setupRecyclerView(playlistView);
        playlistView.setHasFixedSize(true);
        playlistView.j(new ActivityHolder(this, epgLayoutManager));

        LinearLayoutManager categoryLayoutManager = new LinearLayoutManager(1);
        categoryList.setLayoutManager(categoryLayoutManager);
        HelperUtils.setupRecyclerView(categoryList);
        categoryList.setHasFixedSize(true);

        findViewById(R.id.search_button).setOnClickListener(new LiveTvClickListener(this, 5));
        findViewById(R.id.settings_button).setOnClickListener(new LiveTvClickListener(this, 6));

        searchResults = new ArrayList();
        channels = new ArrayList();
        (new Handler()).postDelayed(new LiveTvRunnable(this, 2), 0L);
    }

    @Override
    public final void onPause() {
        super.onPause();
        setPlayback(false);
    }

    @Override
    public final void onResume() {
        super.onResume();
        setPlayback(true);
    }

    @Override
    public final void onStop() {
        super.onStop();
        setPlayback(false);
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        setPlayback(true);
    }

    @Override
    public final void onDestroy() {
        // Order matters here. The audio effect session is closed while player is still set,
        // because setAudioEffectSession reads its session id. The listener is removed before
        // release, and player is nulled so the static setPlayback does nothing afterwards. Any
        // failure is only logged, so the timer and dialog below are still cleaned up.
        try {
            if (player != null) {
                setAudioEffectSession(false);
                player.m(playerListener);
                player.t0();
                player.U0();
                player = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (countdownTimer != null) {
            countdownTimer.cancel();
        }

        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }

        super.onDestroy();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Action 0 is ACTION_DOWN. Key 4 is Back, which closes the activity directly; key 3 is
        // Home.
        if (event.getAction() == 0) {
            if (keyCode == 4) {
                finish();
                return true;
            }

            if (keyCode == 3) {
                PlayerUtils.openHomeScreen(this);
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    public final LiveTvEventListener playerEventListener = new LiveTvEventListener(this, 3);

    /**
     * Must be called while player is non-null, because the session id comes from it. The content
     * type extra is sent only when opening. A SecurityException from the broadcast is logged, not
     * thrown.
     */
    public final void setAudioEffectSession(boolean open) {
        Intent intent = new Intent(open ? AudioEffect.ACTION_OPEN_AUDIO_EFFECT_CONTROL_SESSION : AudioEffect.ACTION_CLOSE_AUDIO_EFFECT_CONTROL_SESSION);
        intent.putExtra(AudioEffect.EXTRA_AUDIO_SESSION,
                player.Q0());
        intent.putExtra(AudioEffect.EXTRA_PACKAGE_NAME, getPackageName());
        if (open) {
            intent.putExtra(AudioEffect.EXTRA_CONTENT_TYPE, 1);
        }
        try {
            sendBroadcast(intent);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    /**
     * Static so it can act on the shared player without an activity instance. It does nothing
     * while player is null. Pausing is skipped when s() is false, and exceptions are only logged.
     */
    public static void setPlayback(boolean play) {
        try {
            if (player != null) {
                if (play) {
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
     * With useCache false the factory gets no cache. Each call installs a new default
     * CookieHandler that accepts cookies only from the original server.
     */
    public final n_2 buildMediaDataSourceFactory(boolean useCache) {
        g_2 cache = null;
        if (useCache) {
            cache = storage;
        }
        java.net.CookieManager localCookieManager = new java.net.CookieManager();
        localCookieManager.setCookiePolicy(java.net.CookiePolicy.ACCEPT_ORIGINAL_SERVER);
        java.net.CookieHandler.setDefault(localCookieManager);

        o_2 factory = new o_2();
        String userAgent;
        // An empty stored user agent falls back to one built by t_2.J from "ExoPlayerDemo".
        if (settings.getUserAgent().isEmpty()) {
            userAgent = t_2.J(this, "ExoPlayerDemo");
        } else {
            userAgent = settings.getUserAgent();
        }

        factory.E = userAgent;
        factory.D = cache;
        factory.H = true;
        factory.I = true;
        return new n_2(this, cache, factory);
    }

    public final void loadChannelList() {
        loadTask = new LoadLiveTask(this, dataMode, categoryId, streamType, new TaskDispatcher(24, this));
        loadTask.execute();
    }

    public final void openChannelOrPlayer() {
        // selectedIndex must be valid for channels. Restricted names open the lock dialog instead
        // of playing.
        CategoryItem item = (CategoryItem) channels.get(selectedIndex);
        if (PlayerUtils.isRestricted(item.name)) {
            new LockDialog(this, selectedIndex, new LiveTvCallbacks(this));
        } else {
            (new Handler()).postDelayed(new LiveTvRunnable(this, 1), 0L);
        }
    }

    public final void refreshChannelView() {
        if (!this.searchResults.isEmpty()) {
            playlistView.setVisibility(0);
            emptyContainer.setVisibility(8);
            return;
        }

        playlistView.setVisibility(8);
        emptyContainer.setVisibility(0);
        // Old views are removed before inflating, so repeated calls do not stack empty-state
        // views.
        emptyContainer.removeAllViews();
        View emptyView = ((LayoutInflater) getSystemService("layout_inflater")).inflate(R.layout.no_tv_found, null);
        emptyContainer.addView(emptyView);
    }

    public final void selectChannel(int index) {
        // An index outside the category list is ignored without feedback.
        if (index < 0 || index >= channels.size()) {
            return;
        }

        selectedIndex = index;
        categoryId = ((CategoryItem) channels.get(index)).id;
        categoryAdapter.setSelected(index);
        // The running load is cancelled first, so results for the previous category cannot land
        // after the switch.
        if (loadTask != null) {
            loadTask.cancel(true);
        }

        switching = true;
        if (!searchResults.isEmpty()) {
            searchResults.clear();
        }

        if (channelAdapter != null) {
            channelAdapter.c();
        }

        String type = ((CategoryItem) channels.get(index)).id;
        // Category ids "01", "02" and "03" map to stream types 1 to 3; any other id uses type 0.
        switch (type) {
            case "01":
                streamType = 1;
                break;
            case "02":
                streamType = 2;
                break;
            case "03":
                streamType = 3;
                break;
            default:
                streamType = 0;
                break;
        }

        (new Handler()).postDelayed(new LiveTvRunnable(this, 0), 0L);
    }

    public final void playSelectedChannel() {
        if (!PlayerUtils.isNetworkAvailable(this)) {
            ToastUtils.show(this, getString(R.string.no_internet), 0);
            return;
        }

        // This local list is AppState.liveList and shadows the channels field, which holds
        // categories. AppState.currentIndex must be a valid index into it.
        ArrayList<FavoriteItem> channels = AppState.liveList;
        // Nothing plays when the list is empty, or when the user is neither logged in nor using a
        // playlist login.
        if (channels.isEmpty() || !settings.isLogged() && !settings.getLoginType().equals("playlist")) {
            return;
        }

        if (logoView != null && logoView.getVisibility() == 0) {
            logoView.setVisibility(8);
        }

        if (titleView != null) {
            titleView.setText(((FavoriteItem) channels.get(AppState.currentIndex)).name);
        }

        if (favoriteIcon != null && (settings.getLoginType().equals("one_ui") || settings.getLoginType().equals("stream"))) {
            favoriteIcon.setImageResource(Boolean.TRUE.equals(recentStore.containsItem("fav_live", ((FavoriteItem) channels.get(AppState.currentIndex)).streamId)) ? R.drawable.ic_favorite : R.drawable.ic_favorite_border);
        }

        String streamUrl;
        if (settings.getLoginType().equals("playlist")) {
            // In playlist mode the stream id is used as the whole stream address, and the EPG
            // panel is hidden because no guide is fetched.
            streamUrl = ((FavoriteItem) channels.get(AppState.currentIndex)).streamId;
            if (epgContainer != null) {
                epgContainer.setVisibility(8);
            }
        } else {
            String extension;
            // A live_format of 1 selects ".ts"; any other value, including the default 0, selects
            // ".m3u8".
            if (((SharedPreferences) settings.sharedPreferences).getInt("live_format", 0) == 1) {
                extension = ".ts";
            } else {
                extension = ".m3u8";
            }

            // The URL joins server, an optional "live/" segment, user name, password, stream id
            // and extension. For server "S", user "u", password "p" and id "42" in the default
            // format, this gives "Su/p/42.m3u8" with the short path and "Slive/u/p/42.m3u8"
            // without it.
            if (Boolean.TRUE.equals(settings.isShortPath())) {
                streamUrl = HelperUtils.buildString(new StringBuilder().append(settings.getServerUrl()).append(settings.getUserName()).append("/").append(settings.getPassword()).append("/"), ((FavoriteItem) channels.get(AppState.currentIndex)).streamId, extension);
            } else {
                streamUrl = HelperUtils.buildString(new StringBuilder().append(settings.getServerUrl()).append("live/").append(settings.getUserName()).append("/").append(settings.getPassword()).append("/"), ((FavoriteItem) channels.get(AppState.currentIndex)).streamId, extension);
            }

            // The short EPG is requested only in playback modes 0 and 1, and only while the
            // network is available.
            if ((playbackMode == 0 || playbackMode == 1) && PlayerUtils.isNetworkAvailable(this)) {
                LiveTvEpgCallbacks epgCallbacks = new LiveTvEpgCallbacks(this, 1);
                B9.t_2 epgRequest = r_2.j("get_short_epg", "stream_id", ((FavoriteItem) channels.get(AppState.currentIndex)).streamId, settings.getUserName(), settings.getPassword());
                new LoadEpgTask(this, epgCallbacks, epgRequest).execute(new String[0]);
            }
        }

        Uri uri = Uri.parse(streamUrl);
        int type = t_2.L(uri);
        // When playbackMode is above 1, a stream inferred as HLS (type 2) is played as type 4,
        // through the progressive source instead of the HLS source.
        if (playbackMode > 1 && type == 2) {
            type = 4;
        }

        x_2 mediaItemBuilder = new x_2();
        A_2 drmConfigurationBuilder = new A_2();
        List streamKeys = Collections.emptyList();
        h0_2 loadErrorPolicy = h0_2.G;
        C_2 drmSessionManagerFactory = new C_2();
        l0.F_2 mediaMetadata = l0.F_2.F;
        boolean drmLicenseFound = true;
        if (drmConfigurationBuilder.b != null && drmConfigurationBuilder.a == null) {
            drmLicenseFound = false;
        }

        o0.a_2.n(drmLicenseFound);

        B_2 drmConfiguration = drmConfigurationBuilder.a != null ? new B_2(drmConfigurationBuilder) : null;
        l0.E_2 mediaItem = new l0.E_2(uri, null, drmConfiguration, null, streamKeys, null, loadErrorPolicy, -9223372036854775807L);
        l0.I_2 mediaItemWrapper = new l0.I_2("", new z_2(mediaItemBuilder), mediaItem, new D_2(drmSessionManagerFactory), L.k0, mediaMetadata);

        // Pick the media source by the inferred content type
        J0.a_2 mediaSource;
        n_2 sourceFactory;
        // Types 0 to 3 are DASH, SmoothStreaming, HLS and RTSP. Type 4 and any other value use
        // S_2.
        switch (type) {
            case 0:
                sourceFactory = httpDataSourceFactory;
                // DASH and SmoothStreaming wrap the cached factory for chunks, then load the
                // manifest through an uncached factory. Each extra call also replaces the default
                // CookieHandler again.
                F0.n_2 dashChunkSourceFactory = new F0.n_2(sourceFactory);
                sourceFactory = buildMediaDataSourceFactory(false);
                mediaSource = (new DashMediaSource.Factory(dashChunkSourceFactory, sourceFactory)).c(mediaItemWrapper);
                break;
            case 1:
                sourceFactory = httpDataSourceFactory;
                c_2 chunkSourceFactory = new c_2(sourceFactory);
                sourceFactory = buildMediaDataSourceFactory(false);
                mediaSource = (new SsMediaSource.Factory(chunkSourceFactory, sourceFactory)).c(mediaItemWrapper);
                break;
            case 2:
                sourceFactory = httpDataSourceFactory;
                mediaSource = (new HlsMediaSource.Factory(sourceFactory)).c(mediaItemWrapper);
                break;
            case 3:
                mediaSource = (new RtspMediaSource.Factory()).c(mediaItemWrapper);
                break;
            case 4:
                sourceFactory = httpDataSourceFactory;
                R0.n_2 extractorsFactory = new R0.n_2();
                w_2 mediaSourceFactory = new w_2(7, extractorsFactory);
                AccountStore drmProvider = new AccountStore();
                z4.e_2 loadErrorHandlingPolicy = new z4.e_2(13);
                y0.o_2 drmSessionManager = drmProvider.getDrmSessionManager(mediaItemWrapper);
                mediaSource = new S_2(mediaItemWrapper, sourceFactory, mediaSourceFactory, drmSessionManager, loadErrorHandlingPolicy, 1048576);
                break;
            default:
                sourceFactory = httpDataSourceFactory;
                extractorsFactory = new R0.n_2();
                mediaSourceFactory = new w_2(7, extractorsFactory);

                Object lock = new Object();
                loadErrorHandlingPolicy = new z4.e_2(13);

                mediaItemWrapper.D.getClass();
                B_2 itemDrmConfiguration = mediaItemWrapper.D.E;
                // A DRM session manager is built only when the item carries a DRM configuration
                // and t_2.a is at least 18. Otherwise the fixed y0.o_2.A is used.
                if (itemDrmConfiguration != null && t_2.a >= 18) {
                    synchronized (lock) {
                        y0.g_2 defaultDrmSessionManager;
                        if (!itemDrmConfiguration.equals(null)) {
                            defaultDrmSessionManager = AccountStore.createDrmSessionManager(itemDrmConfiguration);
                        } else {
                            defaultDrmSessionManager = null;
                        }

                        defaultDrmSessionManager.getClass();
                        drmSessionManager = defaultDrmSessionManager;
                    }
                } else {
                    drmSessionManager = y0.o_2.A;
                }

                mediaSource = new S_2(mediaItemWrapper, sourceFactory, mediaSourceFactory, drmSessionManager, loadErrorHandlingPolicy, 1048576);
                break;
        }

        player.X0(mediaSource);

        // The previous LoudnessEnhancer is released before a new one is bound to the current audio
        // session; the field is static, so it otherwise outlives this activity. A failure here is
        // logged and playback goes on without it.
        try {
            if (loudnessEnhancer != null) {
                loudnessEnhancer.release();
            }

            int audioSessionId = player.Q0();
            loudnessEnhancer = new LoudnessEnhancer(audioSessionId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        setAudioEffectSession(true);
        player.G();
        player.g(true);
        if (stateIcon != null) {
            stateIcon.setImageResource(R.drawable.ic_pause);
            stateIcon.setVisibility(0);
        }

        int limit;
        // Only one_ui and stream logins record recent items, capped by live_limit (default 20). A
        // failure is logged and does not stop playback.
        if (settings.getLoginType().equals("one_ui") || settings.getLoginType().equals("stream")) {
            try {
                limit = ((SharedPreferences) settings.sharedPreferences).getInt("live_limit", 20);
                recentStore.addRecentItem("recent_live", (FavoriteItem) AppState.liveList.get(AppState.currentIndex), limit);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void setLoadingVisible(boolean visible) {
        if (loadingBar == null) {
            return;
        }

        if (visible) {
            loadingBar.setVisibility(0);
            return;
        }

        loadingBar.setVisibility(8);
    }
}
