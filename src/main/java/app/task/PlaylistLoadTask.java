/*
 * Logs in to a panel. The constructor normalises the server address and copies the credentials out
 * of the request. doInBackground sends the request through PlayerUtils.request and copies
 * user_info and server_info into the public result fields. onPostExecute passes all of them to
 * ProgressListener.onLoginResult on the UI thread. Status "0" means no address, no answer or
 * unreadable JSON; "3" means refused credentials; "2" means an account that is not Active; "1"
 * means success. The fields start empty or zero, so the listener gets those defaults for anything
 * the panel left out.
 */
package app.task;

import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONObject;

import app.listeners.ProgressListener;

import evderex.player.util.PlayerUtils;

import request.ApiRequest;

/**
 * The panel login. It sends the login request (username and password, no action) to the server's
 * player_api.php and hands the panel's user_info / server_info to the listener as the 23-value
 * login result.
 */
public final class PlaylistLoadTask extends AsyncTask<String, Void, String> {

    public final ProgressListener listener;
    /** The server address as typed or stored; normalised to "scheme://host[:port]/...". */
    public final String serverUrl;
    public final ApiRequest request;

    // The login result, filled in doInBackground and handed over in onPostExecute.
    public String message = "";
    public String userName = "";
    public String password = "";
    public int auth = 0;
    public String accountStatus = "";
    public String expDate = "";
    public String isTrial = "";
    public String activeConnections = "";
    public String createdAt = "";
    public String maxConnections = "";
    public String outputFormats = "";
    public boolean secure = false;
    public int port = 0;
    public String httpsPort = "";
    public String protocol = "";
    public String rtmpPort = "";
    public String timezone = "";
    public String timestampNow = "";
    public int serverTime = 0;
    public String timeNow = "";
    public String panel = "";

    public PlaylistLoadTask(ProgressListener listener, String serverUrl, ApiRequest request) {
        this.listener = listener;
        this.serverUrl = normalizeServerUrl(serverUrl);
        this.request = request;
        // Read from the request so the listener has the typed credentials even when the login
        // fails before user_info is read.
        this.userName = request.get("username");
        this.password = request.get("password");
    }

    /**
     * Adds "http://" to an address without a scheme and a trailing "/", so stream URLs can be
     * built as server + "live/" + user + ...
     */
    public static String normalizeServerUrl(String url) {
        // Null becomes empty, and doInBackground reports an empty address as status "0" without
        // sending anything.
        String server = url == null ? "" : url.trim();
        if (server.isEmpty()) {
            return server;
        }
        if (!server.startsWith("http://") && !server.startsWith("https://")) {
            server = "http://" + server;
        }
        // Cutting off the panel script lets a pasted API address give the same base as the bare
        // host.
        if (server.endsWith(ApiRequest.PANEL_SCRIPT)) {
            server = server.substring(0, server.length() - ApiRequest.PANEL_SCRIPT.length());
        }
        return server.endsWith("/") ? server : server + "/";
    }

    @Override
    public final void onPreExecute() {
        listener.showLoading();
        super.onPreExecute();
    }

    @Override
    public final String doInBackground(String... strings) {
        // An empty address gives status "0" with an empty message.
        if (serverUrl.isEmpty()) {
            return "0";
        }
        try {
            // Any failure from here on, in the network or the JSON, lands in the catch with status
            // "0" and the exception text as the message.
            String body = PlayerUtils.request(serverUrl, request);
            JSONObject root = new JSONObject(body);
            JSONObject userInfo = root.optJSONObject("user_info");
            // Valid JSON without user_info gives "0" with an empty message.
            if (userInfo == null) {
                return "0";
            }
            // A missing auth reads as 0 and is treated like a refusal, status "3".
            auth = userInfo.optInt("auth", 0);
            message = userInfo.optString("message", "");
            if (auth != 1) {
                // The panel refused the user name or password.
                return "3";
            }
            // The panel's own spelling of the credentials replaces the typed values and falls back
            // to them when absent.
            userName = userInfo.optString("username", userName);
            password = userInfo.optString("password", password);
            accountStatus = userInfo.optString("status", "");
            expDate = text(userInfo, "exp_date");
            isTrial = text(userInfo, "is_trial");
            activeConnections = text(userInfo, "active_cons");
            createdAt = text(userInfo, "created_at");
            maxConnections = text(userInfo, "max_connections");
            // The formats are joined with commas, e.g. ["m3u8","ts"] gives "m3u8,ts"; a missing
            // array leaves the field empty.
            JSONArray formats = userInfo.optJSONArray("allowed_output_formats");
            if (formats != null) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < formats.length(); i++) {
                    if (sb.length() > 0) {
                        sb.append(',');
                    }
                    sb.append(formats.optString(i));
                }
                outputFormats = sb.toString();
            }
            JSONObject serverInfo = root.optJSONObject("server_info");
            if (serverInfo != null) {
                protocol = serverInfo.optString("server_protocol", "");
                // Only the text "https", in any case, marks the server as secure.
                secure = "https".equalsIgnoreCase(protocol);
                // Ports may come as JSON numbers or as strings; parseInt turns a missing or
                // non-numeric value into 0.
                port = parseInt(text(serverInfo, "port"));
                httpsPort = text(serverInfo, "https_port");
                rtmpPort = text(serverInfo, "rtmp_port");
                timezone = serverInfo.optString("timezone", "");
                timestampNow = text(serverInfo, "timestamp_now");
                serverTime = parseInt(timestampNow);
                timeNow = serverInfo.optString("time_now", "");
                // XUI panels say so in server_info; others are plain Xtream-style panels.
                panel = serverInfo.optBoolean("xui", false) ? "xui" : "xtream";
            }
            // Checked after server_info, so an account that is not Active still hands the listener
            // the server details. A missing status also counts as not Active.
            if (!"Active".equalsIgnoreCase(accountStatus)) {
                // Known to the panel but not served (expired, banned, disabled).
                message = accountStatus;
                return "2";
            }
            return "1";
        } catch (Exception e) {
            e.printStackTrace();
            // getMessage may be null, so the listener always gets a non-null message.
            message = e.getMessage() == null ? "" : e.getMessage();
            return "0";
        }
    }

    @Override
    public final void onPostExecute(String status) {
        listener.onLoginResult(status, userName, password, message, auth, accountStatus, expDate, isTrial,
                activeConnections, createdAt, maxConnections, outputFormats, secure, serverUrl, port, httpsPort,
                protocol, rtmpPort, timezone, timestampNow, serverTime, timeNow, panel);
        super.onPostExecute(status);
    }

    // Panels send numbers either as JSON numbers or as strings; both come back as text, null as "".
    private static String text(JSONObject object, String key) {
        Object value = object.opt(key);
        // JSONObject.NULL is the JSON null, so a key that is present with null and a key that is
        // absent both give ""; the number 8080 gives "8080".
        return value == null || value == JSONObject.NULL ? "" : String.valueOf(value);
    }

    private static int parseInt(String value) {
        try {
            // The value is trimmed first, so " 80 " gives 80; an empty or non-numeric value gives
            // 0. text never returns null, so the value is never null here.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
