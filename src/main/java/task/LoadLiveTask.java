/*
 * Reads one page of channels from the two local stores, with no network. PlaylistStore holds the
 * live-order flag, the full and per-category lists and the raw cached JSON; LocalDatabase holds
 * the favourites and recents. onPreExecute shows the dispatcher's dialog, doInBackground fills
 * results and always closes LocalDatabase, and onPostExecute passes status and results back on the
 * UI thread, even after a failure.
 */
package task;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import app.welmetro.store.PlaylistStore;

import database.LocalDatabase;

import evderex.player.activity.LiveTvActivity;
import evderex.player.dispatch.TaskDispatcher;

import model.FavoriteItem;

/**
 * Loads one page of the live TV screen's channel list off the UI thread and hands it to the
 * dispatcher (TaskDispatcher 24: showDialog(), then onResult(status, items)). streamType 1 is the
 * favourites ("fav_live"), 2 the recently watched ("recent_live"), 3 the 50 channels added last,
 * anything else one 15-channel page of the category. status is "1" when the load ran through, "0"
 * when it failed.
 */
public final class LoadLiveTask extends AsyncTask<String, Void, String> {

    public static final int PAGE_SIZE = 15;
    public static final int LATEST_SIZE = 50;

    public final PlaylistStore db;
    public final LocalDatabase store;
    public final int page;
    public final String categoryId;
    public final int streamType;
    public final TaskDispatcher listener;
    public final ArrayList<Object> results = new ArrayList<>();

    public LoadLiveTask(LiveTvActivity activity, int page, String categoryId, int streamType, TaskDispatcher listener) {
        this.page = page;
        this.categoryId = categoryId;
        this.streamType = streamType;
        this.listener = listener;
        this.db = new PlaylistStore(activity, 26);
        this.store = new LocalDatabase(activity);
    }

    @Override
    public final void onPreExecute() {
        listener.showDialog();
        super.onPreExecute();
    }

    @Override
    public final String doInBackground(String... strings) {
        try {
            // A missing flag counts as false, so the lists keep the stores' own order unless the
            // order setting is true.
            boolean reversed = Boolean.TRUE.equals(db.getLiveOrder());
            switch (streamType) {
                case 1:
                    // Favourites and recents are one list each, so only the first page has items.
                    if (page <= 1) {
                        results.addAll(store.getLive("fav_live", reversed));
                    }
                    break;
                case 2:
                    if (page <= 1) {
                        results.addAll(store.getLive("recent_live", reversed));
                    }
                    break;
                case 3:
                    if (page <= 1) {
                        results.addAll(latest(reversed));
                    }
                    break;
                default:
                    // The category list is copied before it is reversed, so the reversal touches
                    // only this copy.
                    ArrayList<Object> channels = new ArrayList<Object>(db.getLiveByCategory(categoryId));
                    if (reversed) {
                        Collections.reverse(channels);
                    }
                    // Pages are 1-based; a page past the end adds nothing.
                    int start = Math.max(0, (page - 1) * PAGE_SIZE);
                    // Example: page 3 of a 40-channel category gives start 30 and end min(45, 40)
                    // = 40, so channels 30 to 39; page 4 gives start 45 and end 40, and the loop
                    // adds nothing; page 0 or below is clamped to start 0.
                    int end = Math.min(start + PAGE_SIZE, channels.size());
                    for (int i = start; i < end; i++) {
                        results.add(channels.get(i));
                    }
                    break;
            }
            return "1";
        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        } finally {
            // The task's own connection to the favourites and recents is not needed after the load.
            store.close();
        }
    }

    /** The channels with the greatest "added" time, newest first (oldest first when reversed). */
    private ArrayList<Object> latest(boolean reversed) throws Exception {
        final HashMap<String, Long> added = new HashMap<>();
        String json = ((SharedPreferences) db.data).getString("json_live", null);
        if (json != null) {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                if (object != null) {
                    // A channel without an added value gets 0, and a repeated stream_id keeps the
                    // last value read.
                    added.put(object.optString("stream_id"), object.optLong("added", 0L));
                }
            }
        }
        ArrayList<Object> channels = new ArrayList<Object>(db.getAllLive());
        // Comparing b before a sorts by added time, descending. Ids not in the JSON count as 0 and
        // sink to the end, and since the sort is stable, ties keep getAllLive's order. An item
        // that is not a FavoriteItem throws here, which ends the load as "0".
        Collections.sort(channels, (a, b) -> Long.compare(
                added.getOrDefault(((FavoriteItem) b).streamId, 0L),
                added.getOrDefault(((FavoriteItem) a).streamId, 0L)));
        ArrayList<Object> out = new ArrayList<>(channels.subList(0, Math.min(LATEST_SIZE, channels.size())));
        // Reversing after the cut shows the same 50 newest channels oldest first; it does not pick
        // the 50 oldest.
        if (reversed) {
            Collections.reverse(out);
        }
        return out;
    }

    @Override
    public final void onPostExecute(String status) {
        // results may be partly filled when status is "0", since items added before an exception
        // stay in the list.
        listener.onResult(status, results);
        super.onPostExecute(status);
    }
}
