/*
 * Plays live TV channels on a landscape screen through one static ExoPlayer, next to a category
 * list and a paged channel list. onCreate looks up the views and builds the track selector, load
 * control, player and listeners, then posts a first runnable to the main loop. Lifecycle callbacks
 * pause and resume the player through the static setPlayback. selectChannel switches category: it
 * stores the index and id, cancels any running LoadLiveTask, clears the shown list and derives
 * streamType before posting work. playSelectedChannel builds a stream URL from AppState.channels
 * and the account settings, picks a MediaSource by content type, starts playback and records the
 * channel as recent; onDestroy releases the static player and enhancer.
 */
package evderex.player.activity;

import progress.SyncManager;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.util.Util;
import androidx.media3.datasource.DefaultDataSourceFactory;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.exoplayer.DefaultLoadControl;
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
import androidx.media3.exoplayer.upstream.DefaultAllocator;
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter;
import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy;
import androidx.media3.extractor.DefaultExtractorsFactory;

import com.google.common.collect.ImmutableList;

import evderex.player.dispatch.TaskDispatcher;

import toast.ToastUtils;

import state.AppState;

import database.LocalDatabase;

import account.AccountStore;

import android.content.Intent;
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

import helper.ScreenHelper;

import app.callback.LiveTvCallbacks;
import app.callback.LiveTvClickListener;
import app.callback.LiveTvRunnable;
import app.callback.ActivityPlayerListener;
import app.callback.LiveTvDialogCallbacks;
import callback.ActivityHolder;
import callback.LiveTvEventListener;
import callback.HelperUtils;
import callback.StringHelper;

import task.LoadLiveTask;
import task.LoadEpgTask;
import request.ApiRequest;

import adapter.ChannelAdapter;
import adapter.DateAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import evderex.player.R;
import evderex.player.util.AppCompatActivity;
import evderex.player.util.PlayerUtils;
import evderex.player.util.player.CustomPlayerView;

import lock.LockDialog;

import model.CategoryItem;
import model.FavoriteItem;
import android.content.pm.ActivityInfo;

public class LiveTvActivity extends AppCompatActivity {

    /**
     * Added to the player in onCreate and removed from it in onDestroy before the player is
     * stopped.
     */
    public ActivityPlayerListener playerListener;
    /**
     * Static, so it outlives a single activity instance: built in onCreate, read by setPlayback
     * and setAudioEffectSession, and set back to null in onDestroy after release.
     */
    public static ExoPlayer player;
    public CustomPlayerView playerView;
    /**
     * Replaced on each playSelectedChannel call with one bound to the player's current audio
     * session; the old one is released first.
     */
    public static LoudnessEnhancer loudnessEnhancer;
    /**
     * Supplies the user agent, login type, server URL and credentials used to build requests and
     * stream URLs.
     */
    public AccountStore settings;
    /** Sleep-timer length in ms; the running timer writes the time left back into it. */
    public long timeoutMs;
    /** Set to keep the sleep timer from starting on this screen. */
    public static boolean skipTimer;
    /** Playback attempt counter for the error retry (1 after a success; up to 5). */
    public int retryCount = 1;
    /**
     * Static manager installed as the default CookieHandler in onCreate; its policy is set once,
     * when the class loads.
     */
    public static final java.net.CookieManager cookieManager = new java.net.CookieManager();
    public RecyclerView playlistView;
    /**
     * Passed as transfer listener to the data source factories that
     * buildMediaDataSourceFactory(true) builds.
     */
    public DefaultBandwidthMeter bandwidthMeter;
    public SyncManager loadingDialog;
    public LoadLiveTask loadTask;
    /**
     * Metered factory built once in onCreate; it serves HLS, progressive streams and the chunk
     * loads of DASH and SmoothStreaming.
     */
    public DefaultDataSourceFactory httpDataSourceFactory;
    public TextView titleView;
    public ScreenHelper screenHelper;
    /**
     * loadingBar is the player_progress_bar that setLoading shows and hides; progressBar is the
     * separate loading view.
     */
    public ProgressBar loadingBar, progressBar;
    /**
     * Static and set in onCreate; when true, the player keeps playing when audio becomes noisy.
     */
    public static boolean isTvDevice;
    /**
     * Holds the favourite ("fav_live") and recent ("recent_live") channel entries; closed in
     * onDestroy.
     */
    public LocalDatabase recentStore;
    // logoView is the logo_img view: shown when playback gives up, a click on it retries.
    public ImageView logoView, stateIcon, favoriteIcon;
    // The names ActivityPlayerListener reads for logoView and stateIcon.
    public ImageView errorIcon, playPauseButton;
    public RelativeLayout epgContainer;
    public RecyclerView epgList, categoryList;
    /**
     * Cancelled in onDestroy if one was started.
     */
    public CountDownTimer countDownTimer;
    public FrameLayout emptyContainer;
    // Channel paging (TaskDispatcher 24): isLoading while a page loads, isLastPage once a page
    // came back empty, isLoadMore once a scroll asked for a further page; page is the next page.
    public Boolean isLoading = false, isLastPage = false, isLoadMore = false;
    /**
     * Stays "0" until selectChannel takes the id of the chosen category; loadChannelList passes it
     * to LoadLiveTask.
     */
    public String categoryId = "0";
    /**
     * streamType is 0 to 3, derived from the category id in selectChannel; playbackMode 0 or 1
     * allows the EPG request, and above 1 it turns HLS URLs into progressive playback.
     */
    public int page = 1, streamType = 0, selectedIndex = 1, playbackMode = 0;
    // categories holds the category rows (model.CategoryItem); searchResults the listed channels.
    public ArrayList categories;
    public ArrayList searchResults;
    // channelAdapter lists searchResults; categoryAdapter lists categories.
    public DateAdapter channelAdapter;
    public ChannelAdapter categoryAdapter;

    static {
        // ACCEPT_ORIGINAL_SERVER accepts a cookie only when its domain matches the host that sent
        // it.
        cookieManager.setCookiePolicy(java.net.CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    @Override
    public final int setContentViewID() {
        return R.layout.activity_tv;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Landscape is requested before the window, theme and screen setup run.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        PlayerUtils.setupWindow(this);
        PlayerUtils.setupTheme(this);
        PlayerUtils.setupScreen(this);
        ((TextView) findViewById(R.id.pageName)).setText(getString(R.string.live_err));
        findViewById(R.id.main_layout).setBackgroundResource(PlayerUtils.getBackgroundResource(this));
        findViewById(R.id.back).setOnClickListener(new LiveTvClickListener(this, 0));
        // Only the on-screen back button is hidden on TV boxes; onKeyDown still handles the Back
        // key.
        if (PlayerUtils.isTvBox(this)) {
            findViewById(R.id.back).setVisibility(View.GONE);
        }

        progressBar = (ProgressBar) findViewById(R.id.loading);
        emptyContainer = (FrameLayout) findViewById(R.id.empty_layout);
        playlistView = (RecyclerView) findViewById(R.id.playlist_view);
        categoryList = (RecyclerView) findViewById(R.id.categories_list);
        loadingDialog = new SyncManager(this);
        settings = new AccountStore(this);
        recentStore = new LocalDatabase(this);
        isTvDevice = PlayerUtils.isTvBox(this);
        // Minutes become milliseconds, for example 30 minutes gives 1,800,000 ms.
        timeoutMs = (long) AppState.sleepTimerMinutes * 60000L;
        screenHelper = new ScreenHelper(this, 16, new LiveTvCallbacks(this));
        // The same pageName view that was given the live_err text above; playSelectedChannel
        // replaces that text with the channel name.
        titleView = (TextView) findViewById(R.id.pageName);
        loadingBar = (ProgressBar) findViewById(R.id.player_progress_bar);
        logoView = (ImageView) findViewById(R.id.logo_img);
        // errorIcon and logoView are one object, so a change through either name shows on the same
        // view.
        errorIcon = logoView;

        playerView = (CustomPlayerView) findViewById(R.id.player_view);
        // Looked up inside the player view, not the activity root, because the player's overlay
        // icons live there.
        stateIcon = (ImageView) playerView.findViewById(R.id.player_state_img);
        playPauseButton = stateIcon;
        favoriteIcon = (ImageView) playerView.findViewById(R.id.player_fav_img);
        ImageView prevIcon = (ImageView) playerView.findViewById(R.id.player_prev_img);
        ImageView nextIcon = (ImageView) playerView.findViewById(R.id.player_next_img);
        LinearLayout controllerLayout = (LinearLayout) playerView.findViewById(R.id.media_controller);

        epgContainer = (RelativeLayout) findViewById(R.id.epg_layout);
        epgList = (RecyclerView) findViewById(R.id.programs_list);

        // Built before the data source factory because buildMediaDataSourceFactory(true) passes
        // this meter on; built later, the factory would get null.
        bandwidthMeter = new DefaultBandwidthMeter.Builder(this).build();
        httpDataSourceFactory = buildMediaDataSourceFactory(true);
        // buildMediaDataSourceFactory has just installed its own CookieManager as default, so this
        // check sees a different handler and puts the shared static one back.
        if (java.net.CookieHandler.getDefault() != cookieManager) {
            java.net.CookieHandler.setDefault(cookieManager);
        }

        DefaultExtractorsFactory extractorsFactory = PlayerUtils.createExtractorsFactory();
        RenderersFactory renderersFactory = PlayerUtils.createRenderersFactory(this);
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(this);
        CaptioningManager captioningManager = (CaptioningManager) getSystemService("captioning");
        // The selector parameters are read with buildUponParameters(), edited and written back with
        // setParameters(), so the locale change below starts from parameters that already hold
        // this one.
        if (captioningManager != null && !captioningManager.isEnabled()) {
            DefaultTrackSelector.Parameters.Builder parametersBuilder = trackSelector.buildUponParameters();
            // Flag 1 is C.SELECTION_FLAG_DEFAULT: with captions off, a text track is not picked
            // just because the stream marks it default.
            parametersBuilder.setIgnoredTextSelectionFlags(1);
            trackSelector.setParameters(parametersBuilder.build());
        }

        if (captioningManager != null) {
            Locale locale = captioningManager.getLocale();
            if (locale != null) {
                DefaultTrackSelector.Parameters.Builder parametersBuilder = trackSelector.buildUponParameters();
                // getISO3Language gives a three-letter code such as "eng", matched against the
                // text track languages.
                parametersBuilder.setPreferredTextLanguage(locale.getISO3Language());
                trackSelector.setParameters(parametersBuilder.build());
            }
        }

        AudioManager audioManager = (AudioManager) getSystemService("audio");

        // setBufferDurationsMs checks these numbers: the 1000 ms playback buffers must be at
        // least 0, the 1500 ms minimum buffer at least 1000, and the 50000 ms maximum at least
        // the minimum.
        DefaultAllocator allocator = new DefaultAllocator(true, C.DEFAULT_BUFFER_SEGMENT_SIZE);
        // Playback starts once 1000 ms is buffered, at start and after a stall; loading runs until
        // 50000 ms is held and resumes when the buffer drops below 1500 ms.
        DefaultLoadControl loadControl = new DefaultLoadControl.Builder().setAllocator(allocator).setBufferDurationsMs(1500, 50000, 1000, 1000).build();
        // This factory uses a fresh DefaultExtractorsFactory; setMediaSourceFactory below replaces
        // it with one built on the PlayerUtils extractors.
        ExoPlayer.Builder playerBuilder = new ExoPlayer.Builder(this, renderersFactory, new DefaultMediaSourceFactory(this, new DefaultExtractorsFactory()));
        // The builder may only be changed until it has been used
        playerBuilder.setTrackSelector(trackSelector);
        playerBuilder.setLoadControl(loadControl);
        DefaultMediaSourceFactory mediaSourceFactory = new DefaultMediaSourceFactory(this, extractorsFactory);
        playerBuilder.setMediaSourceFactory(mediaSourceFactory);
        // Every builder setting must be made before build(), and the builder cannot serve a
        // second player.
        player = playerBuilder.build();

        AudioAttributes audioAttributes = new AudioAttributes.Builder().setContentType(C.AUDIO_CONTENT_TYPE_MOVIE).setFlags(0).setUsage(C.USAGE_MEDIA)
                .setAllowedCapturePolicy(C.ALLOW_CAPTURE_BY_ALL).setSpatializationBehavior(C.SPATIALIZATION_BEHAVIOR_AUTO).build();
        // The true flag makes the player request and handle audio focus itself.
        player.setAudioAttributes(audioAttributes, true);
        player.setHandleAudioBecomingNoisy(!isTvDevice);

        playerView.setPlayer(player);
        // The stock controller is off; the state, favourite and logo icons wired below take its
        // place.
        playerView.setUseController(false);
        playerView.setControllerHideOnTouch(false);
        View fullscreenView = findViewById(R.id.exo_fullscreen_button);
        if (fullscreenView != null) {
            fullscreenView.setOnClickListener(new LiveTvClickListener(this, 1));
        }

        // Registered once here; onDestroy removes it.
        playerListener = new ActivityPlayerListener(this, 0);
        player.addListener(playerListener);

        if (logoView != null) {
            logoView.setOnClickListener(new LiveTvClickListener(this, 2));
        }
        if (stateIcon != null) {
            stateIcon.setOnClickListener(new LiveTvClickListener(this, 3));
        }
        if (favoriteIcon != null) {
            favoriteIcon.setOnClickListener(new LiveTvClickListener(this, 4));
        }

        LinearLayoutManager playlistLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        playlistView.setLayoutManager(playlistLayoutManager);
        HelperUtils.setupRecyclerView(playlistView);
        playlistView.setHasFixedSize(true);
        playlistView.addOnScrollListener(new ActivityHolder(this, playlistLayoutManager));

        LinearLayoutManager categoryLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        categoryList.setLayoutManager(categoryLayoutManager);
        HelperUtils.setupRecyclerView(categoryList);
        categoryList.setHasFixedSize(true);

        findViewById(R.id.search_button).setOnClickListener(new LiveTvClickListener(this, 5));
        findViewById(R.id.settings_button).setOnClickListener(new LiveTvClickListener(this, 6));
        findViewById(R.id.filter_button).setOnClickListener(new LiveTvClickListener(this, 7));
        findViewById(R.id.radio_button).setOnClickListener(new LiveTvClickListener(this, 8));

        // Both lists exist before the zero-delay post below, whose runnable runs on a later
        // main-loop turn, after onCreate has returned.
        searchResults = new ArrayList();
        categories = new ArrayList();
        (new Handler()).postDelayed(new LiveTvRunnable(this, 2), 0L);
    }

    /**
     * onPause and onStop both pause and onResume and onRestart both resume; a second call only
     * sets the same flag again.
     */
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
        // The effect session is closed first because it reads the player's audio session id, which
        // is gone once the player is nulled.
        try {
            if (player != null) {
                setAudioEffectSession(false);
                player.removeListener(playerListener);
                player.stop();
                player.release();
                player = null;
                // The enhancer is released only inside the player branch, so it is left alone when
                // the player was already null.
                if (loudnessEnhancer != null) loudnessEnhancer.release();
                loudnessEnhancer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // These cleanups sit outside the try, so they still run when releasing the player throws.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }

        if (recentStore != null) {
            recentStore.close();
        }

        super.onDestroy();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the activity directly; Home opens the home screen.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish();
                return true;
            }

            if (keyCode == KeyEvent.KEYCODE_HOME) {
                PlayerUtils.openHomeScreen(this);
                return true;
            }
        }

        // Keys other than Back and Home, and key-up events, go to the base class.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Its reset() runs on every category change in selectChannel.
     */
    public final LiveTvEventListener playerEventListener = new LiveTvEventListener(this, 3);

    /**
     * Broadcasts the opening or closing of an audio effect control session so that equalizer apps
     * can attach to the player's audio; player must not be null when this runs.
     */
    public final void setAudioEffectSession(boolean open) {
        Intent intent = new Intent(open ? AudioEffect.ACTION_OPEN_AUDIO_EFFECT_CONTROL_SESSION : AudioEffect.ACTION_CLOSE_AUDIO_EFFECT_CONTROL_SESSION);
        intent.putExtra(AudioEffect.EXTRA_AUDIO_SESSION,
                player.getAudioSessionId());
        intent.putExtra(AudioEffect.EXTRA_PACKAGE_NAME, getPackageName());
        if (open) {
            // Content type 1 is AudioEffect.CONTENT_TYPE_MOVIE, sent only when opening.
            intent.putExtra(AudioEffect.EXTRA_CONTENT_TYPE, 1);
        }
        try {
            // A SecurityException from the broadcast is logged and playback carries on.
            sendBroadcast(intent);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    /**
     * Static so it can act on the shared player without an activity instance. It does nothing
     * while player is null. Pausing is skipped when getPlayWhenReady() is false, and exceptions are only logged.
     */
    public static void setPlayback(boolean play) {
        try {
            if (player != null) {
                if (play) {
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
     * With includeBandwidthMeter false the factory gets no meter. Each call installs a new default
     * CookieHandler that accepts cookies only from the original server.
     */
    public final DefaultDataSourceFactory buildMediaDataSourceFactory(boolean includeBandwidthMeter) {
        DefaultBandwidthMeter meter = null;
        if (includeBandwidthMeter) {
            meter = bandwidthMeter;
        }
        // onCreate restores the static cookieManager after its call, but later calls from
        // playSelectedChannel leave this new manager installed.
        java.net.CookieManager localCookieManager = new java.net.CookieManager();
        localCookieManager.setCookiePolicy(java.net.CookiePolicy.ACCEPT_ORIGINAL_SERVER);
        java.net.CookieHandler.setDefault(localCookieManager);

        DefaultHttpDataSource.Factory factory = new DefaultHttpDataSource.Factory();
        String userAgent;
        // An empty stored user agent falls back to one built by Util.getUserAgent from "ExoPlayerDemo".
        if (settings.getUserAgent().isEmpty()) {
            userAgent = Util.getUserAgent(this, "ExoPlayerDemo");
        } else {
            userAgent = settings.getUserAgent();
        }

        factory.setUserAgent(userAgent);
        factory.setTransferListener(meter);
        // Redirects may switch between HTTP and HTTPS, and a 302 answer to a POST is followed with
        // POST again.
        factory.setAllowCrossProtocolRedirects(true);
        factory.setKeepPostFor302Redirects(true);
        // DefaultDataSourceFactory serves HTTP URIs through the HTTP factory and hands other
        // schemes such as file or content to local data sources; the meter, when present, sees
        // every transfer.
        return new DefaultDataSourceFactory(this, meter, factory);
    }

    /**
     * Each call starts a new LoadLiveTask for the current page, categoryId and streamType;
     * loadTask keeps the latest one so selectChannel can cancel it.
     */
    public final void loadChannelList() {
        loadTask = new LoadLiveTask(this, page, categoryId, streamType, new TaskDispatcher(24, this));
        loadTask.execute();
    }

    public final void openChannelOrPlayer() {
        // selectedIndex must be valid for categories. Restricted names open the lock dialog instead
        // of playing.
        CategoryItem item = (CategoryItem) categories.get(selectedIndex);
        // Restriction is judged by the category name alone.
        if (PlayerUtils.isRestricted(item.name)) {
            new LockDialog(this, selectedIndex, new LiveTvCallbacks(this));
        } else {
            (new Handler()).postDelayed(new LiveTvRunnable(this, 1), 0L);
        }
    }

    /**
     * A non-empty channel list is shown; an empty one swaps in the no_tv_found layout.
     */
    public final void refreshChannelView() {
        if (!this.searchResults.isEmpty()) {
            playlistView.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.GONE);
            return;
        }

        playlistView.setVisibility(View.GONE);
        emptyContainer.setVisibility(View.VISIBLE);
        // Old children are removed first, so repeated calls with an empty list show one
        // placeholder and not a stack of them.
        emptyContainer.removeAllViews();
        View emptyView = ((LayoutInflater) getSystemService("layout_inflater")).inflate(R.layout.no_tv_found, null);
        emptyContainer.addView(emptyView);
    }

    public final void selectChannel(int index) {
        // Out-of-range indexes such as -1 or categories.size() are ignored and leave the current
        // category in place.
        if (index < 0 || index >= categories.size()) {
            return;
        }

        selectedIndex = index;
        categoryId = ((CategoryItem) categories.get(index)).id;
        categoryAdapter.setSelectedPosition(index);
        // cancel(true) also interrupts the earlier task if it is running, so its page is not
        // delivered into the new category.
        if (loadTask != null) {
            loadTask.cancel(true);
        }

        // isLoading is raised before the list is cleared and stays set for the posted runnable to
        // act on.
        isLoading = true;
        // A search filter of the previous category is dropped with its list.
        playerEventListener.reset();
        if (!searchResults.isEmpty()) {
            searchResults.clear();
        }

        if (channelAdapter != null) {
            channelAdapter.notifyDataSetChanged();
        }

        // Example: id "02" gives streamType 2, while "0", "00" or any other id gives 0.
        String type = ((CategoryItem) categories.get(index)).id;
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
        // Without a network the user sees a toast and nothing else changes.
        if (!PlayerUtils.isNetworkAvailable(this)) {
            ToastUtils.show(this, getString(R.string.no_internet), 0);
            return;
        }

        // This local list is AppState.channels and not the categories field, which holds
        // categories. AppState.selectedChannelIndex must be a valid index into it.
        ArrayList<FavoriteItem> channels = AppState.channels;
        // && binds tighter than ||, so this returns when the channel list is empty, or when the
        // account is not logged in and the login type is not "playlist".
        if (channels.isEmpty() || !settings.isLogged() && !settings.getLoginType().equals("playlist")) {
            return;
        }

        // Visibility 0 is View.VISIBLE; the logo is hidden while a new channel loads.
        if (logoView != null && logoView.getVisibility() == 0) {
            logoView.setVisibility(View.GONE);
        }

        if (titleView != null) {
            titleView.setText(channels.get(AppState.selectedChannelIndex).name);
        }

        // The favourite state is looked up only for the "one_ui" and "stream" login types; other
        // types leave the icon as it was.
        if (favoriteIcon != null && (settings.getLoginType().equals("one_ui") || settings.getLoginType().equals("stream"))) {
            favoriteIcon.setImageResource(Boolean.TRUE.equals(recentStore.containsItem("fav_live", channels.get(AppState.selectedChannelIndex).streamId)) ? R.drawable.ic_favorite : R.drawable.ic_favorite_border);
        }

        String streamUrl;
        // For playlists the streamId already holds the full stream URL and there is no EPG, so its
        // panel is hidden.
        if (settings.getLoginType().equals("playlist")) {
            streamUrl = channels.get(AppState.selectedChannelIndex).streamId;
            if (epgContainer != null) {
                epgContainer.setVisibility(View.GONE);
            }
        } else {
            String extension;
            // A stored live_format of 1 selects ".ts"; 0, a missing value or any other number
            // selects ".m3u8".
            if (settings.sharedPreferences.getInt("live_format", 0) == 1) {
                extension = ".ts";
            } else {
                extension = ".m3u8";
            }

            // The server URL is appended as is, so it must end with a slash; with user "u",
            // password "p" and stream "123" the short form adds "u/p/123.m3u8" and the long form
            // adds "live/u/p/123.m3u8".
            if (Boolean.TRUE.equals(settings.isShortPath())) {
                streamUrl = StringHelper.concat(new StringBuilder().append(settings.getServerUrl()).append(settings.getUserName()).append("/").append(settings.getPassword()).append("/"), channels.get(AppState.selectedChannelIndex).streamId, extension);
            } else {
                streamUrl = StringHelper.concat(new StringBuilder().append(settings.getServerUrl()).append("live/").append(settings.getUserName()).append("/").append(settings.getPassword()).append("/"), channels.get(AppState.selectedChannelIndex).streamId, extension);
            }

            // The short EPG is requested only in modes 0 and 1, and only when the network check
            // passes again.
            if ((playbackMode == 0 || playbackMode == 1) && PlayerUtils.isNetworkAvailable(this)) {
                LiveTvDialogCallbacks epgCallbacks = new LiveTvDialogCallbacks(this, 1);
                ApiRequest epgRequest = ScreenHelper.actionRequest("get_short_epg", "stream_id", channels.get(AppState.selectedChannelIndex).streamId, settings.getUserName(), settings.getPassword());
                new LoadEpgTask(this, epgCallbacks, epgRequest).execute(new String[0]);
            }
        }

        Uri uri = Uri.parse(streamUrl);
        // inferContentType looks at the URL: a ".m3u8" path gives 2 (HLS), while a ".ts" path
        // usually gives 4 (other).
        int type = Util.inferContentType(uri);
        // In modes above 1 an HLS URL is played as a progressive stream, so ".m3u8" goes through
        // the type 4 branch.
        if (playbackMode > 1 && type == 2) {
            type = 4;
        }

        MediaItem.ClippingConfiguration.Builder clippingConfigurationBuilder = new MediaItem.ClippingConfiguration.Builder();
        // The item carries no DRM configuration (no scheme, no licence URL).
        List streamKeys = Collections.emptyList();
        ImmutableList subtitleConfigurations = ImmutableList.of();
        MediaItem.LiveConfiguration.Builder liveConfigurationBuilder = new MediaItem.LiveConfiguration.Builder();
        MediaItem.RequestMetadata requestMetadata = MediaItem.RequestMetadata.EMPTY;
        // An empty media id and empty metadata leave the URI as the only content of the item.
        MediaItem mediaItem = new MediaItem.Builder().setMediaId("").setUri(uri).setClippingConfiguration(clippingConfigurationBuilder.build())
                .setStreamKeys(streamKeys).setSubtitleConfigurations(subtitleConfigurations).setLiveConfiguration(liveConfigurationBuilder.build())
                .setMediaMetadata(MediaMetadata.EMPTY).setRequestMetadata(requestMetadata).build();

        // Pick the media source by the inferred content type
        MediaSource mediaSource;
        DefaultDataSourceFactory sourceFactory;
        // Types 0 to 3 are DASH, SmoothStreaming, HLS and RTSP. Type 4 and any other value use
        // ProgressiveMediaSource.
        switch (type) {
            case 0:
                sourceFactory = httpDataSourceFactory;
                // DASH and SmoothStreaming wrap the metered factory for chunks, then load the
                // manifest through an unmetered factory. Each extra call also replaces the default
                // CookieHandler again.
                DefaultDashChunkSource.Factory dashChunkSourceFactory = new DefaultDashChunkSource.Factory(sourceFactory);
                sourceFactory = buildMediaDataSourceFactory(false);
                mediaSource = (new DashMediaSource.Factory(dashChunkSourceFactory, sourceFactory)).createMediaSource(mediaItem);
                break;
            case 1:
                sourceFactory = httpDataSourceFactory;
                DefaultSsChunkSource.Factory chunkSourceFactory = new DefaultSsChunkSource.Factory(sourceFactory);
                sourceFactory = buildMediaDataSourceFactory(false);
                mediaSource = (new SsMediaSource.Factory(chunkSourceFactory, sourceFactory)).createMediaSource(mediaItem);
                break;
            case 2:
                sourceFactory = httpDataSourceFactory;
                // HLS loads both playlists and segments through the metered factory.
                mediaSource = (new HlsMediaSource.Factory(sourceFactory)).createMediaSource(mediaItem);
                break;
            case 3:
                // RTSP builds its own transport, so the user agent and bandwidth meter set above
                // do not apply.
                mediaSource = (new RtspMediaSource.Factory()).createMediaSource(mediaItem);
                break;
            case 4: {
                sourceFactory = httpDataSourceFactory;
                DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
                ProgressiveMediaExtractor.Factory extractorFactory = playerId -> new BundledExtractorsAdapter(extractorsFactory);
                DefaultDrmSessionManagerProvider drmProvider = new DefaultDrmSessionManagerProvider();
                DefaultLoadErrorHandlingPolicy loadErrorHandlingPolicy = new DefaultLoadErrorHandlingPolicy();
                DrmSessionManager drmSessionManager = drmProvider.get(mediaItem);
                // 1048576 bytes, that is 1 MiB, is the amount loaded between continue-loading
                // checks.
                mediaSource = new ProgressiveMediaSource.Factory(sourceFactory, extractorFactory, unusedItem -> drmSessionManager, loadErrorHandlingPolicy, 1048576).createMediaSource(mediaItem);
                break;
            }
            default: {
                sourceFactory = httpDataSourceFactory;
                DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
                ProgressiveMediaExtractor.Factory extractorFactory = playerId -> new BundledExtractorsAdapter(extractorsFactory);

                Object lock = new Object();
                DefaultLoadErrorHandlingPolicy loadErrorHandlingPolicy = new DefaultLoadErrorHandlingPolicy();

                MediaItem.DrmConfiguration itemDrmConfiguration = mediaItem.localConfiguration.drmConfiguration;
                DrmSessionManager drmSessionManager;
                // A DRM session manager is built only when the item carries a DRM configuration
                // and Util.SDK_INT is at least 18. Otherwise DrmSessionManager.DRM_UNSUPPORTED is used.
                if (itemDrmConfiguration != null && Util.SDK_INT >= 18) {
                    synchronized (lock) {
                        DrmSessionManager defaultDrmSessionManager;
                        if (!itemDrmConfiguration.equals(null)) {
                            defaultDrmSessionManager = new DefaultDrmSessionManagerProvider().get(mediaItem);
                        } else {
                            defaultDrmSessionManager = null;
                        }

                        defaultDrmSessionManager.getClass();
                        drmSessionManager = defaultDrmSessionManager;
                    }
                } else {
                    drmSessionManager = DrmSessionManager.DRM_UNSUPPORTED;
                }

                final DrmSessionManager itemDrmSessionManager = drmSessionManager;
                mediaSource = new ProgressiveMediaSource.Factory(sourceFactory, extractorFactory, unusedItem -> itemDrmSessionManager, loadErrorHandlingPolicy, 1048576).createMediaSource(mediaItem);
                break;
            }
        }

        // Replaces whatever the player held before; nothing loads until prepare() below.
        player.setMediaSource(mediaSource);

        try {
            if (loudnessEnhancer != null) {
                loudnessEnhancer.release();
            }

            // Creating the enhancer may fail on some devices; the error is logged and playback
            // still starts.
            int audioSessionId = player.getAudioSessionId();
            loudnessEnhancer = new LoudnessEnhancer(audioSessionId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The effect session is opened before prepare so effect apps can attach to the session
        // from the start.
        setAudioEffectSession(true);
        player.prepare();
        // Playback starts as soon as the source is ready, so the state icon shows pause.
        player.setPlayWhenReady(true);
        if (stateIcon != null) {
            stateIcon.setImageResource(R.drawable.ic_pause);
            stateIcon.setVisibility(View.VISIBLE);
        }

        int limit;
        // Only "one_ui" and "stream" logins record recent channels; live_limit, 20 by default,
        // caps the list, and a failure here is logged without stopping playback.
        if (settings.getLoginType().equals("one_ui") || settings.getLoginType().equals("stream")) {
            try {
                limit = settings.sharedPreferences.getInt("live_limit", 20);
                recentStore.addItem("recent_live", AppState.channels.get(AppState.selectedChannelIndex), limit);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does nothing when the progress bar view was not found.
     */
    public final void setLoading(boolean visible) {
        if (loadingBar == null) {
            return;
        }

        if (visible) {
            loadingBar.setVisibility(View.VISIBLE);
            return;
        }

        loadingBar.setVisibility(View.GONE);
    }
}
