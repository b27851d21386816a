/*
 * Runs one EPG request through AsyncTask's three steps: onStart on the UI thread, the request and
 * JSON parsing in the background, then the collected entries back to the listener on the UI
 * thread. The entries list is written only in doInBackground and read only in onPostExecute, so
 * the listener sees it only once the load has ended.
 */
package task;

import android.content.Context;
import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import account.AccountStore;

import evderex.player.util.PlayerUtils;

import loader.EpgListener;

import model.EpgEntry;

import request.ApiRequest;

/**
 * Loads the short EPG of one channel (the get_short_epg request built by ScreenHelper.actionRequest) for the live TV
 * screen's preview and hands the programmes (model.EpgEntry: title, start and stop timestamps) to
 * the listener.
 */
public final class LoadEpgTask extends AsyncTask<String, Void, String> {

    public final EpgListener listener;
    public final ApiRequest request;
    public final AccountStore accountStore;
    public final ArrayList<EpgEntry> entries = new ArrayList<>();

    public LoadEpgTask(Context context, EpgListener listener, ApiRequest request) {
        this.listener = listener;
        this.request = request;
        this.accountStore = new AccountStore(context);
    }

    @Override
    public final void onPreExecute() {
        listener.onStart();
        super.onPreExecute();
    }

    @Override
    public final String doInBackground(String... strings) {
        try {
            // The user agent is set on the shared request object just before the call, so it is
            // read from the account when the task runs, not when it is built.
            request.userAgent = accountStore.getUserAgent();
            JSONObject root = new JSONObject(PlayerUtils.request(accountStore.getServerUrl(), request));
            JSONArray listings = root.optJSONArray("epg_listings");
            // A missing or non-array epg_listings leaves entries empty but still returns "1", and
            // an array element that is not an object is skipped.
            if (listings != null) {
                for (int i = 0; i < listings.length(); i++) {
                    JSONObject listing = listings.optJSONObject(i);
                    if (listing != null) {
                        entries.add(new EpgEntry(listing.optString("title"), listing.optString("start_timestamp"),
                                listing.optString("stop_timestamp")));
                    }
                }
            }
            return "1";
        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        }
    }

    @Override
    public final void onPostExecute(String status) {
        // The status is not passed on: after a failure the listener gets the entries parsed before
        // the exception, possibly none.
        listener.onEpgLoaded(entries);
        super.onPostExecute(status);
    }
}
