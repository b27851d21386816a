/*
 * Keeps the current login, the panel's account values, the per-section catalogue load dates and a
 * few player settings in one private preferences file. Every setter writes through the single
 * shared editor and applies at once, so writes land in call order and a later read through prefs
 * sees them. User name, password and server are passed through encrypt on write and readSecret on
 * read. The cipher behind these two is built only when a non-empty secret is first written or
 * read. logout removes the login and date keys in one apply, while the settings keys stay in
 * place.
 */
package account;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.callback.ActionDispatcher;

/**
 * The login and settings store, over the app's preferences file "welmetro_sph".
 *
 * <p>The current login: user name ("any_name"), password ("any_pass") and server ("any_url"),
 * kept encrypted with the app's keystore key (the same key the screens use to read "any_name"
 * back), the login type ("login_type": "one_ui", "stream", "playlist", "single_stream"), the
 * "islogged" flag and the account values the panel returned at login (Xtream names: "exp_date",
 * "status", "max_connections"...). The date a section's catalogue was loaded is kept under
 * "date_tv", "date_movies" and "date_series" ("" when not loaded).
 *
 * <p>Settings read here: "live_format" (1 = ".ts", otherwise ".m3u8"), "user_agent",
 * "short_live_url" (live URLs without "live/") and "is_24_hour" (EPG times as 24-hour).
 */
public final class AccountStore {
    /**
     * Kept so that the cipher can be built from it later, on first use, rather than in the
     * constructor.
     */
    public final Context context;
    public final SharedPreferences prefs;
    /**
     * One editor shared by every writer. Each method puts its values and then applies. A method
     * that calls others, such as saveLogin, applies several times in a row, and any later puts
     * join the next apply.
     */
    public final SharedPreferences.Editor editor;
    /** prefs under the names some callers read it by. */
    public final SharedPreferences preferences, sharedPreferences;
    /** The keystore-key cipher, made on first use. */
    private ActionDispatcher cipher;

    /**
     * All three preference fields hold the same instance, so a write made through editor is seen
     * by whichever name a caller reads with.
     */
    public AccountStore(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences("welmetro_sph", Context.MODE_PRIVATE);
        this.editor = prefs.edit();
        this.preferences = prefs;
        this.sharedPreferences = prefs;
    }

    private ActionDispatcher cipher() {
        // Built lazily, so creating the store and using only the plain keys never touches the
        // keystore.
        if (cipher == null) {
            cipher = new ActionDispatcher(context);
        }
        return cipher;
    }

    /**
     * Encrypts a value with the keystore key. Where the key cannot be used (the encrypted text
     * does not decrypt back to the value) the value is kept as it is.
     */
    private String encrypt(String value) {
        // An empty value skips the cipher entirely: clearing a secret never needs the key, and ""
        // stays "" in the file.
        if (value.isEmpty()) {
            return value;
        }
        try {
            String encrypted = cipher().encryptTextOrNull(value);
            // The encrypted text is kept only when decrypting it gives back the same value. A
            // null, empty or mismatched result falls through to storing the value as it is, and
            // readSecret accepts that form as well.
            if (encrypted != null && !encrypted.isEmpty() && value.equals(cipher().decryptText(encrypted))) {
                return encrypted;
            }
        } catch (RuntimeException e) {
            // No usable key: the value is kept as it is.
        }
        return value;
    }

    /** Reads a value encrypted by {@link #encrypt}; one stored as it is comes back unchanged. */
    private String readSecret(String key) {
        String stored = prefs.getString(key, "");
        // A missing key and a stored "" both give "" without building the cipher.
        if (stored == null || stored.isEmpty()) {
            return "";
        }
        try {
            String plain = cipher().decryptText(stored);
            // decryptText answers the text "null" when the value cannot be decrypted.
            if (plain == null || ("null".equals(plain) && !"null".equals(stored))) {
                // A value stored as it is, because encrypt could not use the key, fails to decrypt
                // and comes back here unchanged.
                return stored;
            }
            return plain;
        } catch (RuntimeException e) {
            // Any runtime failure of the cipher also falls back to the stored text, so a read of a
            // secret never throws from here.
            return stored;
        }
    }

    // ---- current login -------------------------------------------------------------------

    public void setUserName(String userName) {
        // A null name becomes "" before encryption, so the key stays present but empty instead of
        // being removed.
        editor.putString("any_name", encrypt(userName == null ? "" : userName));
        editor.apply();
    }

    public String getUserName() {
        return readSecret("any_name");
    }

    public void setPassword(String password) {
        editor.putString("any_pass", encrypt(password == null ? "" : password));
        editor.apply();
    }

    public String getPassword() {
        return readSecret("any_pass");
    }

    /**
     * Stores the panel address the app requests and plays from; a trailing "/" is added, since
     * stream URLs are built as server + "live/" + user + "/" + password + "/" + id.
     */
    public void setServer(String server) {
        // The value is trimmed and then given a trailing slash when it lacks one. For example, "
        // abc " becomes "abc/", "abc/" stays as it is, and null or blank input is stored as "".
        String url = server == null ? "" : server.trim();
        if (!url.isEmpty() && !url.endsWith("/")) {
            url = url + "/";
        }
        // The value with the slash added is what gets encrypted, so getServerUrl always returns it
        // ending in "/" unless it is empty.
        editor.putString("any_url", encrypt(url));
        editor.apply();
    }

    public String getServerUrl() {
        return readSecret("any_url");
    }

    public void setLoginType(String loginType) {
        // Stored as plain text, unlike the three credentials.
        editor.putString("login_type", loginType);
        editor.apply();
    }

    public String getLoginType() {
        // Gives "" when no type is stored, for example after logout, which removes this key.
        return prefs.getString("login_type", "");
    }

    public boolean isLoggedIn() {
        // False when the key was never written. logout writes false explicitly rather than
        // removing it.
        return prefs.getBoolean("islogged", false);
    }

    /**
     * Stores a successful panel login: the user's name and password and the account and server
     * values of the panel's answer (user_info and server_info).
     */
    public void saveLogin(String userName, String password, String message, int auth, String status,
            String expDate, String isTrial, String activeConnections, String createdAt, String maxConnections,
            boolean secure, String serverUrl, int port, String httpsPort, String protocol, String rtmpPort,
            String timezone, String timestampNow, int serverTime, String timeNow, String panel) {
        // These two calls apply on their own first. The account and server values below then go
        // into one further apply.
        setUserName(userName);
        setPassword(password);
        editor.putString("message", message);
        editor.putInt("auth", auth);
        editor.putString("status", status);
        // Account values are stored as the panel sent them, with no parsing or checking here.
        editor.putString("exp_date", expDate);
        editor.putString("is_trial", isTrial);
        editor.putString("active_cons", activeConnections);
        editor.putString("created_at", createdAt);
        editor.putString("max_connections", maxConnections);
        editor.putBoolean("secure", secure);
        editor.putString("server_url", serverUrl);
        editor.putInt("port", port);
        editor.putString("https_port", httpsPort);
        editor.putString("server_protocol", protocol);
        editor.putString("rtmp_port", rtmpPort);
        editor.putString("timezone", timezone);
        editor.putString("timestamp_now", timestampNow);
        editor.putInt("server_time", serverTime);
        editor.putString("time_now", timeNow);
        editor.putString("panel", panel);
        editor.apply();
    }

    /** Ends the current login: its credentials, account values, type and load dates are removed. */
    public void logout() {
        // Every per-login key written by saveLogin or setServer has to be listed here, or it
        // outlives the logout. Settings keys such as user_agent, live_format, short_live_url and
        // is_24_hour are not listed, so they survive a logout.
        String[] keys = {"any_name", "any_pass", "any_url", "login_type", "message", "auth", "status",
                "exp_date", "is_trial", "active_cons", "created_at", "max_connections", "secure", "server_url",
                "port", "https_port", "server_protocol", "rtmp_port", "timezone", "timestamp_now", "server_time",
                "time_now", "panel", "date_tv", "date_movies", "date_series"};
        for (String key : keys) {
            editor.remove(key);
        }
        // Both flags are written as false rather than removed, within the same apply as the
        // removals above.
        editor.putBoolean("islogged", false);
        editor.putBoolean("autologin", false);
        editor.apply();
    }

    // ---- catalogue load dates ------------------------------------------------------------

    /** Stamps now as the load date under a date key ("date_tv", "date_movies", "date_series"). */
    public void saveDate(String key) {
        // The pattern is day-month-year with a 24-hour time in the device's default time zone.
        // Locale.US keeps the digits and separators independent of the device language.
        editor.putString(key, new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US).format(new Date()));
        editor.apply();
    }

    /** The load date under a date key, "" when the section is not loaded. */
    public String getCachedDate(String key) {
        String value = prefs.getString(key, "");
        // Guards against a stored null, so callers can test for "" alone.
        return value == null ? "" : value;
    }

    public void clearCachedDate(String key) {
        // Writes "" instead of removing the key. getCachedDate reads both the same way, as not
        // loaded.
        editor.putString(key, "");
        editor.apply();
    }

    // The same three under the names the home-screen handlers (app.handlers) call them by.
    public String getDate(String key) { return getCachedDate(key); }
    /**
     * These aliases read any string key, not only the date keys, with "" for a missing one.
     */
    public String getString(String key) { return getCachedDate(key); }
    public String getEntries(String key) { return getCachedDate(key); }
    /**
     * setDate and markLoaded both stamp the current time. Neither takes a date from the caller.
     */
    public void setDate(String key) { saveDate(key); }
    public void markLoaded(String key) { saveDate(key); }
    public void clearDate(String key) { clearCachedDate(key); }
    public void markUnloaded(String key) { clearCachedDate(key); }
    public String getValue(String key) { return getCachedDate(key); }

    // ---- other names callers use for the login members above ------------------------------

    public boolean isLogged() { return isLoggedIn(); }
    public void clearLogin() { logout(); }
    public void setMode(String loginType) { setLoginType(loginType); }
    public String getUsername() { return getUserName(); }
    public String getRequestUrl() { return getServerUrl(); }
    /**
     * Boxes useShortLiveUrl's boolean, so the result is never null.
     */
    public Boolean isShortPath() { return useShortLiveUrl(); }

    public void saveUserInfo(String userName, String password, String message, int auth, String status,
            String expDate, String isTrial, String activeConnections, String createdAt, String maxConnections,
            boolean secure, String serverUrl, int port, String httpsPort, String protocol, String rtmpPort,
            String timezone, String timestampNow, int serverTime, String timeNow, String panel) {
        // Passes every argument through to saveLogin in the same order. setLoginDetails below does
        // the same.
        saveLogin(userName, password, message, auth, status, expDate, isTrial, activeConnections, createdAt,
                maxConnections, secure, serverUrl, port, httpsPort, protocol, rtmpPort, timezone, timestampNow,
                serverTime, timeNow, panel);
    }

    public void setLoginDetails(String userName, String password, String message, int auth, String status,
            String expDate, String isTrial, String activeConnections, String createdAt, String maxConnections,
            boolean secure, String serverUrl, int port, String httpsPort, String protocol, String rtmpPort,
            String timezone, String timestampNow, int serverTime, String timeNow, String panel) {
        saveLogin(userName, password, message, auth, status, expDate, isTrial, activeConnections, createdAt,
                maxConnections, secure, serverUrl, port, httpsPort, protocol, rtmpPort, timezone, timestampNow,
                serverTime, timeNow, panel);
    }

    // ---- settings ------------------------------------------------------------------------

    /** The panel's allowed output: 2 m3u8, 1 ts only, 0 not given; ts only selects ".ts" live URLs. */
    public void setStreamFormat(int format) {
        // The number is stored as given, with no range check.
        editor.putInt("live_format", format);
        editor.apply();
    }

    public String getUserAgent() {
        String value = prefs.getString("user_agent", "");
        // "" when no user agent is stored.
        return value == null ? "" : value;
    }

    /** TRUE when live stream URLs leave out the "live/" part. */
    public Boolean useShortLiveUrl() {
        // Defaults to false, so live URLs keep the "live/" part until the setting is written.
        return prefs.getBoolean("short_live_url", false);
    }

    public boolean use24HourFormat() {
        // Defaults to true, so EPG times are 24-hour until the setting is written.
        return prefs.getBoolean("is_24_hour", true);
    }
}
