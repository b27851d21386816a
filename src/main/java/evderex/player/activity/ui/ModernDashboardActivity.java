/*
 * Runs the landscape home dashboard. It loads a background and tile icons from stored preferences,
 * falling back to bundled images. It routes tile clicks either to other screens or, when a content
 * type has no cached load date or count, to a fetch or prompt. onCreate runs its setup helpers in
 * a fixed order because later steps read the stores and views that earlier ones create. Static
 * AppState flags set elsewhere are read and reset here, in checkPendingRefreshes and onResume.
 * Network tasks start only when PlayerUtils reports the device online.
 */
package evderex.player.activity.ui;

import request.ApiRequest;

import evderex.player.dispatch.PostRunnable;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import helper.ScreenHelper;

import app.callback.ActivityTask;

import app.handlers.DashboardCallback;
import app.handlers.DialogActionListener;
import app.handlers.FocusHighlightListener;
import app.handlers.LongPressListener;
import app.handlers.ResponseCallback;

import java.io.IOException;

import app.welmetro.store.PlaylistStore;

import evderex.player.R;
import evderex.player.activity.ActivationActivity;
import evderex.player.activity.CategoriesActivity;
import evderex.player.activity.DownloadActivity;
import evderex.player.activity.LiveTvActivity;
import evderex.player.activity.MovieActivity;
import evderex.player.activity.MultipleScreenActivity;
import evderex.player.activity.NotificationsActivity;
import evderex.player.activity.ProfileActivity;
import evderex.player.activity.SeriesActivity;
import evderex.player.activity.UsersListActivity;
import evderex.player.activity.catchup.CatchUpActivity;
import evderex.player.activity.epg.EPGTwoActivity;
import evderex.player.activity.setting.SettingActivity;
import evderex.player.util.AppCompatActivity;
import evderex.player.util.PlayerUtils;

import account.AccountStore;

import app.task.AccountFetchTask;
import app.task.ActivationCheckTask;
import app.task.PlaylistLoadTask;

import imaging.ImageRequestOptions;

import database.LocalDatabase;

import progress.SyncManager;

import state.AppState;

import helper.ActivityHelper;

public class ModernDashboardActivity extends AppCompatActivity implements View.OnClickListener {
    public ImageView backgroundView;
    /**
     * Account and settings store; its prefs field is read directly for the background, icon URLs,
     * expiry date and activation status keys.
     */
    public AccountStore preferences;
    public PlaylistStore contentCounter;
    public LocalDatabase database;
    public ScreenHelper screenHelper;
    public SyncManager syncManager;

    public TextView timeText;
    public TextView dateText;
    public TextView weekdayText;
    public TextView serverText;
    public TextView expiryDateText;
    public TextView userNameText;
    public TextView activationStatusText;
    public TextView greetingText;

    public static final int DEFAULT_VALUE = 0;
    /**
     * Carries the startup runnable posted in startInitialOperations; onDestroy clears whatever is
     * still queued on it.
     */
    public final Handler handler = new Handler();
    private final Handler clockHandler = new Handler();
    private final Handler clockHandler2 = new Handler();
    private final Handler clockHandler3 = new Handler();

    // Opens the activation screen with the given message and closes the dashboard.
    public static void showActivation(Activity activity, String message) {
        Intent intent = new Intent(activity, ActivationActivity.class);
        intent.putExtra("message", message);
        activity.startActivity(intent);
        // Finishing the caller removes it from the back stack, so backing out of activation does
        // not return to the dashboard.
        activity.finish();
    }

    @Override
    public final int setContentViewID() {
        return R.layout.activity_main_dashboard_modern;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        PlayerUtils.hideSystemUi(this);
        PlayerUtils.setupWindow(this);
        PlayerUtils.applyTheme(this);
        // Order matters: the stores must exist before loadBackground, loadIcons and
        // showAccountInfo read preferences, and cacheViews must run before anything touches
        // backgroundView or the header text views.
        initializeComponents();
        cacheViews();
        loadBackground();
        loadIcons();
        setupClickListeners();
        setupFocusHighlight();
        setupLongClickListeners();
        startInitialOperations();
        // Counts can be refreshed several times during creation. For example, with refreshTv and
        // refreshSeries both "1", checkPendingRefreshes starts two count tasks and initializeFocus
        // starts a third.
        checkPendingRefreshes();
        initializeFocus();
    }

    private void initializeComponents() {
        preferences = new AccountStore(this);
        database = new LocalDatabase(this);
        // The numeric arguments are passed through unchanged to the store and helper constructors.
        contentCounter = new PlaylistStore(this, 26);
        screenHelper = new ScreenHelper(this, 16);
        syncManager = new SyncManager(this);
    }

    private void cacheViews() {
        backgroundView = findViewById(R.id.bg_image_view);
        timeText = findViewById(R.id.time_text_view);
        dateText = findViewById(R.id.date_text_view);
        weekdayText = findViewById(R.id.day_text_view);
        greetingText = findViewById(R.id.greeting_text_view);
        serverText = findViewById(R.id.user_status_text_view);
        expiryDateText = findViewById(R.id.exp_date_text_view);
        userNameText = findViewById(R.id.user_name_text_view);
        activationStatusText = findViewById(R.id.tv_header);
    }

    private void loadBackground() {
        ImageView bgView = backgroundView;
        // An empty default means no custom background is stored; the null check guards the value
        // as well.
        String bgUrl = preferences.prefs.getString("dashboard_bg", "");
        if (bgUrl != null && !bgUrl.isEmpty()) {
            RequestBuilder<Drawable> requestBuilder = Glide.with(this).load(bgUrl).apply(ImageRequestOptions.DEFAULT);
            // The bundled drawable shows while the remote image loads and replaces it if the load
            // fails.
            requestBuilder.placeholder(R.drawable.dashboard_bg).error(R.drawable.dashboard_bg).into(bgView);
        } else {
            try {
                // The stream is opened only to see whether the custom asset is bundled and is
                // closed at once. A missing asset throws IOException, which falls back to the
                // bundled drawable.
                java.io.InputStream asset = getAssets().open("custom/bg_dashboard.png");
                if (asset != null) {
                    asset.close();
                    Glide.with(this).load("file:///android_asset/custom/bg_dashboard.png").into(bgView);
                } else {
                    bgView.setImageResource(R.drawable.dashboard_bg);
                }
            } catch (IOException e) {
                bgView.setImageResource(R.drawable.dashboard_bg);
            }
        }
    }

    private void loadIcons() {
        // Each tile passes its stored icon URL or null, a default drawable and a tag string.
        // Favourites and catch-up always pass null, and the multi-screen tile reads the icon_epg
        // key.
        PlayerUtils.loadIcon(this, (ImageView)findViewById(R.id.icon_live), preferences.prefs.getString("icon_live", ""), R.drawable.ic_live_new, "live");
        PlayerUtils.loadIcon(this, (ImageView)findViewById(R.id.icon_movies), preferences.prefs.getString("icon_movies", ""), R.drawable.ic_movie, "movies");
        PlayerUtils.loadIcon(this, (ImageView)findViewById(R.id.icon_series), preferences.prefs.getString("icon_series", ""), R.drawable.ic_series, "series");
        PlayerUtils.loadIcon(this, (ImageView)findViewById(R.id.icon_favourite), null, R.drawable.ic_favourites_05, "favorites");
        PlayerUtils.loadIcon(this, (ImageView)findViewById(R.id.icon_catchup), null, R.drawable.ic_catchup_us, "catchup");
        PlayerUtils.loadIcon(this, (ImageView)findViewById(R.id.icon_multiple_screen), preferences.prefs.getString("icon_epg", ""), R.drawable.ic_multiview, "playlists");
    }

    private void setupClickListeners() {
        // All thirteen clickable tiles and the exit button share this activity as listener, so
        // onClick dispatches on the view id.
        findViewById(R.id.live_layout).setOnClickListener(this);
        findViewById(R.id.movies_layout).setOnClickListener(this);
        findViewById(R.id.series_layout).setOnClickListener(this);
        findViewById(R.id.multiple_screen_layout).setOnClickListener(this);
        findViewById(R.id.catchup_layout).setOnClickListener(this);
        findViewById(R.id.epg_layout).setOnClickListener(this);
        findViewById(R.id.categories_layout).setOnClickListener(this);
        findViewById(R.id.users_layout).setOnClickListener(this);
        findViewById(R.id.settings_layout).setOnClickListener(this);
        findViewById(R.id.profile_layout).setOnClickListener(this);
        findViewById(R.id.trash_layout).setOnClickListener(this);
        findViewById(R.id.download_layout).setOnClickListener(this);
        findViewById(R.id.exit_button).setOnClickListener(this);
    }

    private void setupFocusHighlight() {
        // One listener instance serves the seven navigation tiles. The users, settings, profile,
        // trash, download and exit views get no focus listener.
        FocusHighlightListener focusListener = new FocusHighlightListener();
        findViewById(R.id.live_layout).setOnFocusChangeListener(focusListener);
        findViewById(R.id.movies_layout).setOnFocusChangeListener(focusListener);
        findViewById(R.id.series_layout).setOnFocusChangeListener(focusListener);
        findViewById(R.id.multiple_screen_layout).setOnFocusChangeListener(focusListener);
        findViewById(R.id.catchup_layout).setOnFocusChangeListener(focusListener);
        findViewById(R.id.epg_layout).setOnFocusChangeListener(focusListener);
        findViewById(R.id.categories_layout).setOnFocusChangeListener(focusListener);
    }

    private void setupLongClickListeners() {
        // Only the three content tiles react to long press; the index 0, 1 or 2 follows the live,
        // movies, series order.
        findViewById(R.id.live_layout).setOnLongClickListener(new LongPressListener(this, 0));
        findViewById(R.id.movies_layout).setOnLongClickListener(new LongPressListener(this, 1));
        findViewById(R.id.series_layout).setOnLongClickListener(new LongPressListener(this, 2));
    }

    // Clears the cached date of each content type flagged for reload and refreshes the counts.
    private void checkPendingRefreshes() {
        // The flags are strings compared with "1". Each one is reset to "0" before its cache is
        // cleared, so one request is handled only once.
        if (AppState.refreshTv.equals("1")) {
            AppState.refreshTv = "0";
            // With the cached date cleared, the matching branch in onClick finds it empty and
            // reloads instead of opening the screen.
            preferences.clearCachedDate("date_tv");
            refreshContentCounts();
        }

        if (AppState.refreshMovies.equals("1")) {
            AppState.refreshMovies = "0";
            preferences.clearCachedDate("date_movies");
            refreshContentCounts();
        }

        if (AppState.refreshSeries.equals("1")) {
            AppState.refreshSeries = "0";
            preferences.clearCachedDate("date_series");
            refreshContentCounts();
        }
    }

    private void startInitialOperations() {
        // The runnable runs on a later pass of the main loop, after onCreate has returned.
        handler.post(new PostRunnable(22, this));
        try {
            // When offline, no playlist load is started and nothing is shown. An exception while
            // building or starting the request is printed and swallowed, so the rest of onCreate
            // still runs.
            if (PlayerUtils.isOnline(this)) {
                DashboardCallback callback = new DashboardCallback(this, 0);
                String requestUrl = preferences.getRequestUrl();
                ApiRequest request = ScreenHelper.loginRequest(preferences.getUserName(), preferences.getPassword());
                new PlaylistLoadTask(callback, requestUrl, request).execute(new String[0]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initializeFocus() {
        // Counts and account text come from stored data first. Focus is requested only on a
        // television so that remote navigation starts on the live tile.
        refreshContentCounts();
        showAccountInfo();
        if (PlayerUtils.isTelevision(this)) {
            findViewById(R.id.live_layout).requestFocus();
        }
    }

    public final void fetchAccountInfo() {
        // Reached from the live tile when live data is missing; offline, the tap has no effect.
        if (PlayerUtils.isOnline(this)) {
            ResponseCallback callback = new ResponseCallback(this, 0);
            new AccountFetchTask(this, callback, 0).execute(new String[0]);
        }
    }

    public final void showAccountInfo() {
        if (preferences.isLoggedIn()) {
            String userName = preferences.getUserName().toUpperCase();
            userNameText.setText(userName);
            // When no expiry is stored, "0" is passed to formatDate.
            String expDate = preferences.prefs.getString("exp_date", "0");
            String formattedDate = PlayerUtils.formatDate(expDate, "dd MMM yyyy").toUpperCase();
            expiryDateText.setText(formattedDate);
            String activationStatus = preferences.prefs.getString("app_activation_status", "");
            if (activationStatus != null && !activationStatus.isEmpty()) {
                // Every occurrence of "TRIAL EXP" in the stored status becomes "TRIAL" before it
                // is shown.
                activationStatus = activationStatus.replace("TRIAL EXP", "TRIAL");
                activationStatusText.setText(activationStatus);
            } else {
                // Nothing in this class makes the header visible again once it has been hidden.
                activationStatusText.setVisibility(View.GONE);
            }
        }
    }

    public final void refreshContentCounts() {
        // Each call starts a new task, so repeated calls run separate count refreshes.
        new ActivityTask(10, this).execute();
    }

    @Override
    public final void onBackPressed() {
        // On a television, back performs the default finish. Other devices show an exit dialog
        // instead.
        if (PlayerUtils.isTelevision(this)) {
            super.onBackPressed();
        } else {
            ActivityHelper.showExitDialog(this);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.live_layout) {
            // The live screen opens only when a load date is cached and the live count is above
            // zero. For example, with a cached date but a count of 0, the tap fetches instead.
            if (preferences.getCachedDate("date_tv").isEmpty() || contentCounter.getLiveCount() == 0) {
                fetchAccountInfo();
            } else {
                startActivity(new Intent(this, LiveTvActivity.class));
            }
        } else if (id == R.id.movies_layout) {
            if (preferences.getCachedDate("date_movies").isEmpty() || contentCounter.getMovieCount() == 0) {
                // If movie data is missing and the device is offline, the tap does nothing.
                if (PlayerUtils.isOnline(this)) {
                    DashboardCallback movieCallback = new DashboardCallback(this, 1);
                    new AccountFetchTask(this, movieCallback, 1).execute(new String[0]);
                }
            } else {
                startActivity(new Intent(this, MovieActivity.class));
            }
        } else if (id == R.id.series_layout) {
            if (preferences.getCachedDate("date_series").isEmpty() || contentCounter.getSeriesCount() == 0) {
                if (PlayerUtils.isOnline(this)) {
                    ResponseCallback seriesCallback = new ResponseCallback(this, 1);
                    new AccountFetchTask(this, seriesCallback, 2).execute(new String[0]);
                }
            } else {
                startActivity(new Intent(this, SeriesActivity.class));
            }
        } else if (id == R.id.multiple_screen_layout) {
            // Multi-screen and catch-up check only the live cache date, not the live count, and
            // show a prompt instead of fetching.
            if (preferences.getCachedDate("date_tv").isEmpty()) {
                ActivityHelper.showPrompt(this, new DialogActionListener(this, 1));
            } else {
                startActivity(new Intent(this, MultipleScreenActivity.class));
            }
        } else if (id == R.id.catchup_layout) {
            if (preferences.getCachedDate("date_tv").isEmpty()) {
                ActivityHelper.showPrompt(this, new DialogActionListener(this, 1));
            } else {
                startActivity(new Intent(this, CatchUpActivity.class));
            }
        } else if (id == R.id.epg_layout) {
            startActivity(new Intent(this, EPGTwoActivity.class));
        } else if (id == R.id.categories_layout) {
            startActivity(new Intent(this, CategoriesActivity.class));
        } else if (id == R.id.users_layout) {
            startActivity(new Intent(this, UsersListActivity.class));
        } else if (id == R.id.settings_layout) {
            startActivity(new Intent(this, SettingActivity.class));
        } else if (id == R.id.profile_layout) {
            startActivity(new Intent(this, ProfileActivity.class));
        } else if (id == R.id.trash_layout) {
            startActivity(new Intent(this, NotificationsActivity.class));
        } else if (id == R.id.download_layout) {
            startActivity(new Intent(this, DownloadActivity.class));
        } else if (id == R.id.exit_button) {
            // Exit goes through a confirmation dialog rather than finishing directly.
            ActivityHelper.showConfirm(this, new DialogActionListener(this, 0));
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The flag is cleared before the refresh so the next resume does not repeat it.
        if (AppState.refreshAccount) {
            AppState.refreshAccount = false;
            refreshContentCounts();
        }

        if (AppState.recreateFlag) {
            AppState.recreateFlag = false;
            // recreate rebuilds the activity, running onCreate again. This method still continues,
            // so the activation check below is started from this instance.
            recreate();
        }

        // The activation check runs on every resume while online, including the first one right
        // after onCreate.
        if (PlayerUtils.isOnline(this)) {
            DashboardCallback callback = new DashboardCallback(this, 2);
            new ActivationCheckTask(this, callback).execute(new String[0]);
        }
    }

    @Override
    public final void onDestroy() {
        // A null token removes every pending callback and message, so the startup runnable cannot
        // run after destruction. The database is closed before the superclass tears down.
        handler.removeCallbacksAndMessages(null);
        database.close();
        super.onDestroy();
    }
}
