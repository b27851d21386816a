/*
 * Runs on an AsyncTask. onPreExecute calls the listener's showLoading, and doInBackground makes
 * two panel requests for the mode's section, categories then streams, and stores both.
 * onPostExecute then passes a status code and the panel's message to handleResult. Status is "1"
 * once both arrays are stored, "3" when the panel refused the account and "0" on any exception.
 * Nothing is written until both requests have succeeded, so a failure between them leaves the
 * store as it was.
 */
package app.task;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import account.AccountStore;

import app.listeners.DateCheckListener;
import app.welmetro.store.PlaylistStore;

import helper.ScreenHelper;

import evderex.player.util.PlayerUtils;

import request.ApiRequest;

/**
 * Loads one section of the signed-in account's catalogue from the panel: mode 0 live TV, 1 movies,
 * 2 series. The section's categories and streams are stored as the panel sent them in the
 * per-user catalogue store (PlaylistStore kind 26): json_live_cat / json_live / live_size_all,
 * json_movie_cat / json_movie / movie_size_all, json_series_cat / json_series / series_size_all.
 */
public final class AccountFetchTask extends AsyncTask<String, Void, String> {

    public static final int MODE_LIVE = 0;
    public static final int MODE_MOVIES = 1;
    public static final int MODE_SERIES = 2;

    public final DateCheckListener listener;
    public final int mode;
    public final AccountStore accountStore;
    public final PlaylistStore store;
    /** The server's text when it refused the request, handed to the listener. */
    public String message = "";

    public AccountFetchTask(Context context, DateCheckListener listener, int mode) {
        this.listener = listener;
        this.mode = mode;
        this.accountStore = new AccountStore(context);
        // Kind 26 selects the per-user catalogue store, the same store ListLoadTask reads.
        this.store = new PlaylistStore(context, 26);
    }

    @Override
    public final void onPreExecute() {
        listener.showLoading();
        super.onPreExecute();
    }

    @Override
    public final String doInBackground(String... strings) {
        String categoriesAction;
        String streamsAction;
        String prefix;
        // Every mode other than 0 and 1 loads series.
        switch (mode) {
            case MODE_LIVE:
                categoriesAction = "get_live_categories";
                streamsAction = "get_live_streams";
                prefix = "live";
                break;
            case MODE_MOVIES:
                categoriesAction = "get_vod_categories";
                streamsAction = "get_vod_streams";
                prefix = "movie";
                break;
            default:
                categoriesAction = "get_series_categories";
                streamsAction = "get_series";
                prefix = "series";
                break;
        }
        try {
            JSONArray categories = fetchArray(categoriesAction);
            if (categories == null) {
                // The panel refused the account on the categories request, so the streams request
                // is never sent.
                return "3";
            }
            JSONArray streams = fetchArray(streamsAction);
            if (streams == null) {
                return "3";
            }
            // The store exposes its SharedPreferences editor through extra, and the category JSON
            // and stream count are written through it.
            SharedPreferences.Editor editor = (SharedPreferences.Editor) store.extra;
            editor.putString("json_" + prefix + "_cat", categories.toString());
            // The count is the number of stream entries the panel sent; for example, 1200 entries
            // store movie_size_all 1200.
            editor.putInt(prefix + "_size_all", streams.length());
            editor.apply();
            // Movies and series go through the store so its parsed-list caches are dropped.
            switch (mode) {
                case MODE_LIVE:
                    editor.putString("json_live", streams.toString());
                    editor.apply();
                    break;
                case MODE_MOVIES:
                    store.saveMoviesJson(streams.toString());
                    break;
                default:
                    store.saveSeriesJson(streams.toString());
                    break;
            }
            return "1";
        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        }
    }

    /**
     * Sends one action for the account and returns the array the panel answered with, or null
     * (with message set) when the panel refused the account.
     */
    private JSONArray fetchArray(String action) throws Exception {
        // The account's credentials, user agent and server address are read from AccountStore on
        // every request.
        ApiRequest request = ScreenHelper.actionRequest(action, accountStore.getUserName(), accountStore.getPassword());
        request.userAgent = accountStore.getUserAgent();
        String body = PlayerUtils.request(accountStore.getServerUrl(), request);
        // nextValue reads the first JSON value of the body, which tells an array from an object. A
        // bare string or number reaches the throw below, and an empty body makes nextValue throw;
        // both end as status "0".
        Object value = new JSONTokener(body).nextValue();
        if (value instanceof JSONArray) {
            return (JSONArray) value;
        }
        if (value instanceof JSONObject) {
            JSONObject userInfo = ((JSONObject) value).optJSONObject("user_info");
            // Only an explicit auth of 0 counts as a refusal. An object without user_info, or
            // without auth, is read as an index-keyed list.
            if (userInfo != null && userInfo.optInt("auth", 1) == 0) {
                message = userInfo.optString("message", "");
                return null;
            }
            // Some panels send an object keyed by index instead of an array.
            JSONArray items = new JSONArray();
            // Only values that are objects are kept; for example {"0":{…},"1":{…},"x":5} gives two
            // entries.
            JSONArray names = ((JSONObject) value).names();
            if (names != null) {
                for (int i = 0; i < names.length(); i++) {
                    Object item = ((JSONObject) value).opt(names.getString(i));
                    if (item instanceof JSONObject) {
                        items.put(item);
                    }
                }
            }
            return items;
        }
        // Any other value ends the task in the catch block and is reported as "0".
        throw new IllegalStateException("Unexpected answer to " + action);
    }

    @Override
    public final void onPostExecute(String status) {
        // A refusal without a text from the server is reported as a plain failure.
        if (status.equals("3") && message.isEmpty()) {
            status = "0";
        }
        listener.handleResult(status, message);
        super.onPostExecute(status);
    }
}
