/*
 * Static helpers used across the screens and players. They apply window and system-bar flags,
 * detect TV, tablet, network and storage states, and read panel values (dates, the literal "null",
 * separator names, adult words, download file names). All panel HTTP requests go through one
 * lazily built OkHttp client. For navigation, the home activity is chosen from the AccountStore
 * login type and then the home-style preference, and the launcher, login and HOME key all route
 * through that choice. The last block holds Media3 player helpers, followed by aliases that
 * delegate unchanged to the named helpers.
 */
package evderex.player.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.media3.common.C;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.extractor.DefaultExtractorsFactory;
import androidx.media3.extractor.ts.DefaultTsPayloadReaderFactory;
import androidx.media3.ui.PlayerView;
import androidx.media3.ui.SubtitleView;

import com.bumptech.glide.Glide;

import java.io.IOException;
import java.io.InputStream;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.function.Consumer;

import account.AccountStore;
import app.callback.DialogClickListener;
import app.callback.DialogKeyListener;
import evderex.player.R;
import evderex.player.activity.LauncherActivity;
import evderex.player.activity.SelectPlayerActivity;
import evderex.player.activity.ui.BlackPantherActivity;
import evderex.player.activity.ui.ChristmasUIActivity;
import evderex.player.activity.ui.GlossyActivity;
import evderex.player.activity.ui.HalloweenUIActivity;
import evderex.player.activity.ui.ModernDashboardActivity;
import evderex.player.activity.ui.MovieUIActivity;
import evderex.player.activity.ui.OneUIActivity;
import evderex.player.activity.ui.PlaylistActivity;
import evderex.player.activity.ui.SingleStreamActivity;
import evderex.player.activity.ui.VUIActivity;

/** Static helpers shared by the screens and the players. */
public final class PlayerUtils {

    /**
     * Preference (in the app's preferences, "welmetro_sph") holding the home style the settings chose: one of the
     * HOME_* values below; anything else, or nothing, opens the modern dashboard.
     */
    public static final String PREF_HOME_STYLE = "home_style";
    // The app's preferences file, which the account store and the settings screens write.
    private static final String PREFS_FILE = "welmetro_sph";
    /**
     * These strings are compared exactly in homeActivity's switch, so they must match what the
     * settings store under PREF_HOME_STYLE.
     */
    public static final String HOME_MODERN = "modern";
    public static final String HOME_GLOSSY = "glossy";
    public static final String HOME_CHRISTMAS = "christmas";
    public static final String HOME_HALLOWEEN = "halloween";
    public static final String HOME_VUI = "vui";
    public static final String HOME_ONE_UI = "one_ui";
    public static final String HOME_BLACK_PANTHER = "black_panther";
    public static final String HOME_MOVIE_UI = "movie_ui";

    // Words that mark a channel or category as adult content; such names open the PIN lock first.
    private static final String[] RESTRICTED_WORDS = {"adult", "xxx", "18+", "+18", "porn", "erotic", "sexy"};

    // How long a resize label stays on the player, in milliseconds.
    private static final long RESIZE_LABEL_MILLIS = 1500L;

    /**
     * The private constructor means the class is never instantiated.
     */
    private PlayerUtils() {
    }

    /* ---------------------------------------------------------------- window and system UI */

    /** Full screen: no status bar, content under a display cutout, navigation bar hidden. */
    public static void setupWindow(Activity activity) {
        setupWindow(activity.getWindow());
    }

    /** The same full-screen set-up for any window, e.g. a dialog shown over a player. */
    public static void setupWindow(Window window) {
        // A null window, as from a dialog that has none, is skipped.
        if (window == null) {
            return;
        }
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The display-cutout mode exists only from API 28 (P), so older devices get just the
        // full-screen flag and the immersive flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(attributes);
        }
        applyImmersiveFlags(window.getDecorView());
    }

    /**
     * Hides the status and navigation bars (sticky immersive), and hides them again whenever
     * something brings them back (a keyboard, a dialog).
     */
    public static void hideSystemUi(Activity activity) {
        final View decorView = activity.getWindow().getDecorView();
        applyImmersiveFlags(decorView);
        // The listener re-applies the flags once the FULLSCREEN bit is found cleared, which
        // happens when the system has shown the bars again.
        decorView.setOnSystemUiVisibilityChangeListener(visibility -> {
            if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                applyImmersiveFlags(decorView);
            }
        });
    }

    private static void applyImmersiveFlags(View view) {
        // The three LAYOUT flags keep the content laid out as if the bars were hidden, so it does
        // not jump when they appear. IMMERSIVE_STICKY lets a swipe show the bars only briefly.
        view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /** The app's dark look for the system bars and the window behind the layouts. */
    public static void setupTheme(Activity activity) {
        Window window = activity.getWindow();
        // The bar colours set next take effect only when the window draws the system bar
        // backgrounds itself.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.BLACK);
        window.setNavigationBarColor(Color.BLACK);
        window.getDecorView().setBackgroundColor(Color.BLACK);
    }

    /**
     * The sign-in form: the keyboard stays hidden until a field is touched and then pans the form
     * so the focused field stays visible.
     */
    public static void applySignInTheme(Activity activity) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /** The screen stays on while this activity is shown (players, programme guides). */
    public static void keepScreenOn(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Landscape only: fixed on a TV, either way up (following the sensor) on phones and tablets.
     */
    public static void setupOrientation(Activity activity) {
        // A TV gets the fixed landscape orientation; other devices get sensor landscape, which
        // allows either landscape direction.
        activity.setRequestedOrientation(isTelevision(activity)
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    /** The hardware volume keys act on the media stream while this activity is shown. */
    public static void setupAudio(Activity activity) {
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    /**
     * Player controller shown: the navigation bar may come back so the user can leave; controller
     * hidden: back to the full immersive picture.
     */
    public static void setFullscreenMode(Activity activity, PlayerView playerView, boolean controlsVisible) {
        // The bars follow the union of every view's flags, so the window and the player view get
        // the same ones.
        View decorView = activity.getWindow().getDecorView();
        if (controlsVisible) {
            // These are the immersive flags without HIDE_NAVIGATION and IMMERSIVE_STICKY: the
            // status bar stays hidden and the navigation bar is shown.
            int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(flags);
            if (playerView != null) {
                playerView.setSystemUiVisibility(flags);
            }
        } else {
            applyImmersiveFlags(decorView);
            if (playerView != null) {
                applyImmersiveFlags(playerView);
            }
        }
    }

    /** The background drawable of the content screens. */
    public static int getBackgroundResource(Context context) {
        // The context is not used; every screen gets the same drawable.
        return R.drawable.dashboard_bg;
    }

    /* ---------------------------------------------------------------- device checks */

    /** True on a TV or TV box (leanback UI, remote control). */
    public static boolean isTelevision(Context context) {
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        // If there is no UiModeManager, or the device is not in TV mode, the leanback or
        // television feature flags still mark it as a TV.
        if (uiModeManager != null && uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) {
            return true;
        }
        PackageManager packageManager = context.getPackageManager();
        return packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK)
                || packageManager.hasSystemFeature(PackageManager.FEATURE_TELEVISION);
    }

    /** True on a large screen (smallest width of 600 dp or more). */
    public static boolean isTablet(Context context) {
        // 600 dp is the usual line between phones and tablets, so a 7-inch tablet usually passes
        // and a phone does not.
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** True when the device has a connected network. */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network the info is null, which is treated as offline.
        return info != null && info.isConnected();
    }

    /**
     * A downloaded file can be played only while the storage holding the downloads (the app's
     * external files directory) is readable.
     */
    public static boolean isPlaybackAllowed(Context context) {
        String state = Environment.getExternalStorageState();
        // A read-only mount still counts, because playback only needs to read the file.
        return Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }

    /* ---------------------------------------------------------------- text */

    /** A count with the locale's digit grouping, e.g. 12345 gives "12,345". */
    public static String formatCount(int count) {
        // The grouping follows the default locale, so the same 12345 becomes "12.345" under a
        // German locale.
        return NumberFormat.getIntegerInstance(Locale.getDefault()).format(count);
    }

    /**
     * A panel date (Unix seconds, as the panel's exp_date) in the given pattern. No date or 0
     * means an account that does not expire; text that is not a number is shown as it is.
     */
    public static String formatDate(String value, String pattern) {
        // The text is trimmed before parsing: " 0 " and "-5" both give "Unlimited", "abc" comes
        // back unchanged, and "60" is formatted as 60 × 1000 ms after the epoch in the device's
        // time zone.
        if (isEmptyText(value)) {
            return "Unlimited";
        }
        long seconds;
        try {
            seconds = Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return value;
        }
        if (seconds <= 0) {
            return "Unlimited";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(seconds * 1000L));
    }

    /** A field error message in white, readable on the app's dark forms. */
    public static CharSequence getErrorText(String message) {
        SpannableString text = new SpannableString(message);
        text.setSpan(new ForegroundColorSpan(Color.WHITE), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    /** True for null, blank text and the panel's literal "null". */
    public static boolean isEmptyText(String text) {
        // "NULL", " null " and "   " all count as empty, the same as a real null.
        return text == null || text.trim().isEmpty() || text.trim().equalsIgnoreCase("null");
    }

    /** The HTTP client every panel request goes through (its connection pool is shared). */
    private static okhttp3.OkHttpClient panelClient;

    /**
     * Synchronized lazy creation gives every panel request the same client; the timeouts are 15 s
     * to connect and 60 s for each read.
     */
    private static synchronized okhttp3.OkHttpClient panelClient() {
        if (panelClient == null) {
            panelClient = new okhttp3.OkHttpClient.Builder()
                    .connectTimeout(15, java.util.concurrent.TimeUnit.SECONDS)
                    .readTimeout(60, java.util.concurrent.TimeUnit.SECONDS)
                    .build();
        }
        return panelClient;
    }

    /**
     * Sends a panel API request as a POST form of its parameters, with the account's user agent
     * when the request carries one. url is the account's server URL (the panel script
     * "player_api.php" is appended) or the full address of a script (".php", used as it is).
     * Returns the response body (the panel's JSON text); throws IOException when the server
     * cannot be reached or answers with an HTTP error.
     */
    public static String request(String url, request.ApiRequest params) throws java.io.IOException {
        // ApiRequest.endpoint decides whether "player_api.php" is appended to url; the parameters
        // are always sent as a POST form.
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder()
                .url(request.ApiRequest.endpoint(url))
                .post(params.toFormBody());
        if (params.userAgent != null && !params.userAgent.isEmpty()) {
            builder.header("User-Agent", params.userAgent);
        }
        // try-with-resources closes the response after the body has been read in full into the
        // returned String.
        try (okhttp3.Response response = panelClient().newCall(builder.build()).execute()) {
            okhttp3.ResponseBody body = response.body();
            // A non-2xx code or a missing body becomes an IOException that carries the code and
            // URL, so callers handle a single failure type.
            if (!response.isSuccessful() || body == null) {
                throw new java.io.IOException("HTTP " + response.code() + " from " + response.request().url());
            }
            return body.string();
        }
    }

    /**
     * Entries that are not real content: no name, or a separator line such as "##### SPORTS #####"
     * or "----------" that panels put between groups.
     */
    public static boolean isHidden(String name) {
        if (isEmptyText(name)) {
            return true;
        }
        String trimmed = name.trim();
        // These prefixes hide an entry even when letters follow, so "--- News ---" is hidden. "**
        // Sports" has only two stars, passes this check and stays visible because of its letters.
        if (trimmed.startsWith("###") || trimmed.startsWith("===") || trimmed.startsWith("---") || trimmed.startsWith("***")) {
            return true;
        }
        for (int i = 0; i < trimmed.length(); i++) {
            // Any letter or digit makes the entry visible. A name made only of symbols, such as
            // "~~~~" or "••••", is hidden.
            if (Character.isLetterOrDigit(trimmed.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /** Adult names, which the screens open only after the parental PIN. */
    public static boolean isRestricted(String name) {
        if (name == null) {
            return false;
        }
        // Locale.ROOT keeps the lowercasing independent of the device language; under a Turkish
        // locale "I" would otherwise become a dotless i.
        String lower = name.toLowerCase(Locale.ROOT);
        for (String word : RESTRICTED_WORDS) {
            if (lower.contains(word)) {
                return true;
            }
        }
        return false;
    }

    /** The file name of a URL: its last path segment, without query or fragment. */
    public static String fileNameOf(String url) {
        if (url == null) {
            return "download";
        }
        String path = url;
        int cut = path.indexOf('?');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        cut = path.indexOf('#');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        while (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        int scheme = path.indexOf("://");
        if (scheme >= 0 && path.indexOf('/', scheme + 3) < 0) {
            // Only a host, no path: nothing to name the file after.
            return "download";
        }
        // A string with no slash at all, such as "film.mp4", gives lastIndexOf -1 and is kept
        // whole.
        String name = path.substring(path.lastIndexOf('/') + 1);
        // Only a plain name may come back: it is appended to a download directory.
        name = name.replace("\\", "_").replace("..", "_");
        return name.isEmpty() ? "download" : name;
    }

    /* ---------------------------------------------------------------- images */

    /**
     * A home tile icon: the URL from the settings when there is one, else the bundled asset
     * custom/ic_&lt;tag&gt;.png, else the built-in drawable (also the placeholder and error image).
     */
    public static void loadIcon(Activity activity, ImageView imageView, String url, int fallbackDrawable, String tag) {
        if (imageView == null) {
            return;
        }
        // The tag is set on the view even when the built-in drawable is used, and it also names
        // the asset looked up below.
        imageView.setTag(tag);
        if (!isEmptyText(url)) {
            Glide.with(activity).load(url).placeholder(fallbackDrawable).error(fallbackDrawable).into(imageView);
            return;
        }
        String asset = "custom/ic_" + tag + ".png";
        boolean hasAsset;
        // Opening the asset is the existence test: a missing file throws IOException, and a stream
        // that opens is closed at once.
        try (InputStream in = activity.getAssets().open(asset)) {
            hasAsset = in != null;
        } catch (IOException e) {
            hasAsset = false;
        }
        if (hasAsset) {
            Glide.with(activity).load("file:///android_asset/" + asset).placeholder(fallbackDrawable).error(fallbackDrawable).into(imageView);
        } else {
            imageView.setImageResource(fallbackDrawable);
        }
    }

    /* ---------------------------------------------------------------- navigation */

    /** The home screen of the stored login type, in the home style the settings chose. */
    public static Class<?> homeActivity(Context context) {
        AccountStore store = new AccountStore(context);
        String loginType = store.getLoginType();
        // Playlist and single-stream logins each have their own home and never look at the
        // home-style setting.
        if ("playlist".equals(loginType)) {
            return PlaylistActivity.class;
        }
        if ("single_stream".equals(loginType)) {
            return SingleStreamActivity.class;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        // An unset preference gives HOME_MODERN. A stored value that is null or unknown also ends
        // at the modern dashboard.
        String style = prefs.getString(PREF_HOME_STYLE, HOME_MODERN);
        if (style == null) {
            return ModernDashboardActivity.class;
        }
        switch (style) {
            case HOME_GLOSSY:
                return GlossyActivity.class;
            case HOME_CHRISTMAS:
                return ChristmasUIActivity.class;
            case HOME_HALLOWEEN:
                return HalloweenUIActivity.class;
            case HOME_VUI:
                return VUIActivity.class;
            case HOME_ONE_UI:
                return OneUIActivity.class;
            case HOME_BLACK_PANTHER:
                return BlackPantherActivity.class;
            case HOME_MOVIE_UI:
                return MovieUIActivity.class;
            default:
                return ModernDashboardActivity.class;
        }
    }

    /**
     * After a login: the home of the login type becomes the only screen of the task, so back
     * from it leaves the app rather than returning to the login.
     */
    public static void openHome(Activity activity) {
        Intent intent = new Intent(activity, homeActivity(activity));
        // NEW_TASK together with CLEAR_TASK discards every activity in the task before the home
        // starts; the finish that follows also closes the calling login screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * The remote's HOME key inside the app: back to the running home screen (the screens above it
     * are closed), or a new one when none is open.
     */
    public static void handleHomeKey(Activity activity) {
        // Before any login the start screen (the login-method chooser) is the home.
        Class<?> home = hasSession(activity) ? homeActivity(activity) : SelectPlayerActivity.class;
        // If the screen is already the home, HOME does nothing, so the home is not restarted over
        // itself.
        if (activity.getClass() == home) {
            return;
        }
        Intent intent = new Intent(activity, home);
        // With CLEAR_TOP and SINGLE_TOP, a home instance already in the task gets the intent
        // through onNewIntent and the screens above it are closed; otherwise a new home starts.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
        activity.finish();
    }

    /** Back finishes the screen, HOME opens the home screen (on key down); true when handled. */
    public static boolean handleBackHome(Activity activity, int keyCode, KeyEvent keyEvent) {
        // Only key-down events are handled. Key-up events and other keys return false, so the
        // activity's default handling still runs.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                activity.finish();
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_HOME) {
                handleHomeKey(activity);
                return true;
            }
        }
        return false;
    }

    /** The list when it has items (focused on TV), else the empty view. */
    public static void showList(Activity activity, View list, View empty, boolean hasItems) {
        list.setVisibility(hasItems ? View.VISIBLE : View.GONE);
        empty.setVisibility(hasItems ? View.GONE : View.VISIBLE);
        // On a TV the list takes focus so the remote's D-pad moves straight into it; touch devices
        // are left as they are.
        if (hasItems && isTelevision(activity)) {
            list.requestFocus();
        }
    }

    /** A search box watcher: the text goes to the action as it changes, or once each change is done. */
    public static TextWatcher searchWatcher(boolean whileTyping, Consumer<String> action) {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // whileTyping sends the text from onTextChanged and the other mode sends it from
                // afterTextChanged; each fires once per edit, and null text is sent as "".
                if (whileTyping) {
                    action.accept(s == null ? "" : s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!whileTyping) {
                    action.accept(s == null ? "" : s.toString());
                }
            }
        };
    }

    /** Cancels the dialog when it shows. */
    public static void cancelDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }

    /** Landscape, the themed full-screen window and the themed background of root_layout. */
    public static void setupPlainScreen(Activity activity) {
        // This sets fixed landscape rather than the sensor landscape of setupOrientation. The
        // content view must already contain a root_layout view when this is called.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setupWindow(activity);
        setupTheme(activity);
        hideSystemUi(activity);
        activity.findViewById(R.id.root_layout).setBackgroundResource(getBackgroundResource(activity));
    }

    /** The back arrow finishes the screen; hidden on TV, where the remote's back key does it. */
    public static void setupBack(Activity activity, View back) {
        back.setOnClickListener(v -> activity.finish());
        // The click listener is set even on a TV; only the arrow is hidden there.
        if (isTelevision(activity)) {
            back.setVisibility(View.GONE);
        }
    }

    /**
     * True while a login is stored: a panel account signed in ("islogged"), or a playlist or
     * single-stream login (these keep only their login type, which logout clears).
     */
    public static boolean hasSession(Context context) {
        AccountStore store = new AccountStore(context);
        String loginType = store.getLoginType();
        // A panel account counts only while isLoggedIn is true, but a stored playlist or
        // single_stream login type counts by itself.
        return store.isLoggedIn() || "playlist".equals(loginType) || "single_stream".equals(loginType);
    }

    /** From the launcher: the home when a login is stored, else the login-method chooser. */
    public static void startLauncher(LauncherActivity launcher) {
        // A launcher that is already finishing starts nothing, so two routes cannot both open a
        // screen.
        if (launcher.isFinishing()) {
            return;
        }
        if (hasSession(launcher)) {
            openHome(launcher);
        } else {
            Intent intent = new Intent(launcher, SelectPlayerActivity.class);
            launcher.startActivity(intent);
            launcher.finish();
        }
    }

    /**
     * The launcher without a connection: ask whether to go on offline (the stored lists) or to
     * leave the app.
     */
    public static void openFallback(LauncherActivity launcher) {
        if (launcher.isFinishing()) {
            return;
        }
        // The dialog cannot be cancelled, so the user has to pick continue (DialogClickListener
        // mode 0) or exit (mode 1). The key listener gets its own keys.
        AlertDialog dialog = new AlertDialog.Builder(launcher)
                .setTitle(R.string.util_offline_title)
                .setMessage(R.string.util_offline_message)
                .setCancelable(false)
                .setPositiveButton(R.string.util_continue, new DialogClickListener(0, launcher))
                .setNegativeButton(R.string.util_exit, new DialogClickListener(1, launcher))
                .setOnKeyListener(new DialogKeyListener(launcher, true))
                .create();
        dialog.show();
    }

    /* ---------------------------------------------------------------- players */

    /**
     * The position offsetMs away from the player's, kept within [0, duration]; an unknown duration
     * (a live stream) bounds it only at 0.
     */
    public static long seekTarget(Player player, long offsetMs) {
        long target = player.getCurrentPosition() + offsetMs;
        long duration = player.getDuration();
        // With position 5000 and offset -10000 the target is -5000, which gives 0. With position
        // 95000, offset 10000 and duration 100000 the target is 105000, which gives 100000. A live
        // stream (TIME_UNSET) is limited only below.
        return Math.max(0L, duration == C.TIME_UNSET ? target : Math.min(target, duration));
    }

    /** Extractors for the streams an IPTV panel serves (MPEG-TS live, progressive VOD). */
    public static DefaultExtractorsFactory createExtractorsFactory() {
        // The TS flags let non-IDR keyframes start decoding and split H.264 access units in
        // streams that lack delimiters. Constant-bitrate seeking estimates seek positions in files
        // that have no seek index.
        return new DefaultExtractorsFactory()
                .setTsExtractorFlags(DefaultTsPayloadReaderFactory.FLAG_ALLOW_NON_IDR_KEYFRAMES
                        | DefaultTsPayloadReaderFactory.FLAG_DETECT_ACCESS_UNITS)
                .setConstantBitrateSeekingEnabled(true);
    }

    /** Renderers that prefer extension decoders when present and fall back to other decoders. */
    public static DefaultRenderersFactory createRenderersFactory(Context context) {
        // PREFER puts extension renderers ahead of the platform decoders. Decoder fallback moves
        // to the next decoder when one fails to initialise.
        return new DefaultRenderersFactory(context)
                .setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER)
                .setEnableDecoderFallback(true);
    }

    /** The subtitle scale: the user's caption font scale, a quarter larger on a TV or a big screen. */
    public static float getSubtitleScale(float fontScale, boolean largeScreen) {
        // For example, a font scale of 1.0 gives 1.25 on a large screen and stays 1.0 otherwise.
        return largeScreen ? fontScale * 1.25f : fontScale;
    }

    /** The subtitle text size as a fraction of the view height for the given scale. */
    public static float getFractionalTextSize(Context context, float scale) {
        // For example, scale 1.25 in portrait gives 1.25 × 0.75 ≈ 0.94 times SubtitleView's
        // default fraction, so the text ends up slightly smaller than the default.
        float fraction = SubtitleView.DEFAULT_TEXT_SIZE_FRACTION * scale;
        // Portrait views are narrow, so lines wrap early: keep the text a little smaller there.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            fraction *= 0.75f;
        }
        return fraction;
    }

    /** The media stream's current volume step, or its maximum step. */
    public static int getVolume(Context context, boolean max, AudioManager audioManager) {
        // A manager passed in is used as it is; without one the system audio service is looked up
        // each time.
        AudioManager manager = audioManager != null ? audioManager : (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return max ? manager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) : manager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /** True when the device does not let apps change the volume. */
    public static boolean isVolumeFixed(AudioManager audioManager) {
        return audioManager.isVolumeFixed();
    }

    /** Shows the new resize mode's name on the player for a moment. */
    public static void showResizeLabel(final PlayerView playerView, String label) {
        // The custom error-message slot shows the label over the video, and the delayed post
        // clears it after RESIZE_LABEL_MILLIS.
        playerView.setCustomErrorMessage(label);
        playerView.postDelayed(() -> playerView.setCustomErrorMessage(null), RESIZE_LABEL_MILLIS);
    }

    // ---- the same helpers under the other names callers use --------------------------------

    public static boolean isTvMode(Context context) { return isTelevision(context); }
    /**
     * Each alias calls the named helper unchanged, so a change in behaviour belongs in that
     * helper.
     */
    public static boolean isTvBox(Context context) { return isTelevision(context); }
    public static boolean isTv(Context context) { return isTelevision(context); }
    public static boolean isTvDevice(Context context) { return isTelevision(context); }
    public static boolean isOnline(Context context) { return isNetworkAvailable(context); }
    public static int getBackgroundRes(Context context) { return getBackgroundResource(context); }
    public static int getVolumeLevel(Context context, boolean max, AudioManager audioManager) { return getVolume(context, max, audioManager); }
    public static boolean isTextLarge(Context context) { return isTablet(context); }
    public static boolean isSubtitlesEnabled(Context context) { return isTablet(context); }
    public static boolean isLargeSubtitles(Context context) { return isTablet(context); }
    public static float computeFontScale(float fontScale, boolean largeScreen) { return getSubtitleScale(fontScale, largeScreen); }
    public static float scaledTextSize(Context context, float scale) { return getFractionalTextSize(context, scale); }
    public static float getSubtitleTextSize(Context context, float scale) { return getFractionalTextSize(context, scale); }
    public static void initActivity(Activity activity) { setupOrientation(activity); }
    public static void initScreen(Activity activity) { setupOrientation(activity); }
    public static void initWindow(Activity activity) { setupWindow(activity); }
    public static void setupWindowFlags(Activity activity) { setupWindow(activity); }
    public static void initDisplay(Activity activity) { keepScreenOn(activity); }
    public static void initSystemUi(Activity activity) { hideSystemUi(activity); }
    public static void setupDisplay(Activity activity) { hideSystemUi(activity); }
    public static void setupNavigation(Activity activity) { hideSystemUi(activity); }
    public static void setupFullscreen(Activity activity) { hideSystemUi(activity); }
    public static void setupScreen(Activity activity) { hideSystemUi(activity); }
    public static void openHomeScreen(Activity activity) { handleHomeKey(activity); }
    public static void applyTheme(Activity activity) { setupTheme(activity); }
    public static boolean isVolumeAdjustable(AudioManager audioManager) { return isVolumeFixed(audioManager); }
    public static boolean isVolumeMaxed(AudioManager audioManager) { return isVolumeFixed(audioManager); }
}
