/*
 * Asks the activation server, once per run, whether this device, account and package are
 * activated, and records the outcome in the account's preferences before reporting it. The
 * device's ANDROID_ID, the package name and the server address are read once, in the constructor,
 * on the calling thread. The request, the parsing and the preference write happen in
 * doInBackground, and onPostExecute passes the status and the server's message to the listener.
 * Status is "1" when success is "1", "3" for any other readable answer, and "0" when the request
 * or the parsing threw.
 */
package app.task;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.provider.Settings;

import org.json.JSONArray;
import org.json.JSONObject;

import account.AccountStore;

import app.listeners.DateCheckListener;

import helper.ScreenHelper;

import evderex.player.util.PlayerUtils;

import request.ApiRequest;

/**
 * The app's licence (activation) check, run by the home screen on every resume. It asks the
 * activation server whether this device and account are activated; only an explicit "success"
 * of "1" from the server counts as activated. A refusal, an unreachable server or an answer that
 * cannot be read all leave the app not activated.
 */
public final class ActivationCheckTask extends AsyncTask<String, Void, String> {

    /** Preferences file and key holding the activation server's address. */
    public static final String PREFS_NAME = "welmetro_sph";
    public static final String URL_KEY = "activation_url";
    /** The address the app names for its activation server. */
    public static final String DEFAULT_URL = "https://service.example/api.php";

    public final DateCheckListener listener;
    public final AccountStore accountStore;
    public final String activationUrl;
    public final String deviceId;
    public final String packageName;
    public String message = "";

    public ActivationCheckTask(Context context, DateCheckListener listener) {
        this.listener = listener;
        this.accountStore = new AccountStore(context);
        // Another address can be stored under URL_KEY in that preferences file; if none is stored,
        // DEFAULT_URL is used.
        this.activationUrl = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getString(URL_KEY, DEFAULT_URL);
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A missing ANDROID_ID is sent as an empty device id instead of failing the constructor.
        this.deviceId = id == null ? "" : id;
        this.packageName = context.getPackageName();
    }

    @Override
    public final void onPreExecute() {
        listener.showLoading();
        super.onPreExecute();
    }

    @Override
    public final String doInBackground(String... strings) {
        String status = "0";
        try {
            // The request carries a device_id field alongside the account's credentials, and the
            // package name is added to it.
            ApiRequest request = ScreenHelper.actionRequest("check_activation", "device_id", deviceId,
                    accountStore.getUserName(), accountStore.getPassword());
            request.add("package", packageName);
            request.userAgent = accountStore.getUserAgent();
            JSONObject root = new JSONObject(PlayerUtils.request(activationUrl, request));
            // If the array is missing, getJSONArray throws and status stays "0".
            JSONArray entries = root.getJSONArray("NEMOSOFTS_APP");
            String success = "0";
            // Every entry is read, but only the last one's success and MSG are kept. An empty
            // array leaves success at "0", which gives status "3" with an empty message, and
            // onPostExecute then reports that as "0".
            for (int i = 0; i < entries.length(); i++) {
                JSONObject entry = entries.getJSONObject(i);
                success = entry.optString("success", "0");
                message = entry.optString("MSG", "");
            }
            status = "1".equals(success) ? "1" : "3";
        } catch (Exception e) {
            e.printStackTrace();
        }
        // accountStore.prefs is used as the SharedPreferences. apply() updates memory at once, so
        // the stored status is current before onPostExecute reports.
        SharedPreferences.Editor editor = ((SharedPreferences) accountStore.prefs).edit();
        if (status.equals("1")) {
            // On success the stored status is the server's MSG text, which may be empty.
            editor.putString("app_activation_status", message);
        } else {
            // Not activated: no earlier status stays on show.
            editor.remove("app_activation_status");
        }
        editor.apply();
        return status;
    }

    @Override
    public final void onPostExecute(String status) {
        // As in AccountFetchTask, a refusal with no text from the server is reported as "0".
        if (status.equals("3") && message.isEmpty()) {
            status = "0";
        }
        listener.handleResult(status, message);
        super.onPostExecute(status);
    }
}
