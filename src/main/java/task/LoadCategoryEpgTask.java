/*
 * Builds the EPG grid data in three AsyncTask steps: onPreExecute calls listener.show on the main
 * thread, doInBackground resolves the category and makes one get_short_epg request per channel,
 * and onPostExecute hands the collected channels to listener.onLoaded. The requests run one after
 * another, so loading time grows with the number of channels in the category. The list is filled
 * only in the background and read only after it, so it needs no locking.
 */
package task;

import android.content.Context;
import android.os.AsyncTask;

import helper.ScreenHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import account.AccountStore;
import app.welmetro.store.PlaylistStore;
import epg.EpgListener;
import evderex.player.util.PlayerUtils;
import model.CategoryItem;
import model.EpgChannel;
import model.EpgEntry;
import model.FavoriteItem;
import request.ApiRequest;

/**
 * Loads the channels of one live category from the signed-in account's catalogue and, for each,
 * its coming programmes from the panel (get_short_epg, up to PROGRAMMES per channel), then hands
 * the channels (model.EpgChannel) to the EPG screen's listener: show() before, onLoaded(list)
 * after. A channel whose EPG request fails is listed with no programmes. Without a category (the
 * home screen's guide tile) the first live category is shown, as the live TV screen opens it.
 */
public final class LoadCategoryEpgTask extends AsyncTask<String, Void, String> {

    public static final int PROGRAMMES = 6;

    public final PlaylistStore store;
    public final AccountStore accountStore;
    public String categoryId;
    public final EpgListener listener;
    public final ArrayList<Object> channels = new ArrayList<>();

    public LoadCategoryEpgTask(Context context, String categoryId, EpgListener listener) {
        this.store = new PlaylistStore(context, 26);
        this.accountStore = new AccountStore(context);
        this.categoryId = categoryId;
        this.listener = listener;
    }

    @Override
    public final void onPreExecute() {
        listener.show();
        super.onPreExecute();
    }

    @Override
    public final String doInBackground(String... strings) {
        // Credentials are read once for every request, while the server URL and user agent are
        // read again for each channel.
        String user = accountStore.getUserName();
        String password = accountStore.getPassword();
        if (categoryId == null || categoryId.isEmpty()) {
            ArrayList categories = store.getLiveCategories();
            // A missing category becomes the first live category's id; with no categories it stays
            // "" and the channel query runs with that.
            categoryId = categories.isEmpty() ? "" : ((CategoryItem) categories.get(0)).id;
        }
        for (Object item : store.getLiveByCategory(categoryId)) {
            FavoriteItem channel = (FavoriteItem) item;
            ArrayList<EpgEntry> programmes = new ArrayList<>();
            try {
                // limit caps the answer at PROGRAMMES listings, so at most 6 coming programmes per
                // channel.
                ApiRequest request = ScreenHelper.actionRequest("get_short_epg", "stream_id", channel.streamId, user, password)
                        .add("limit", String.valueOf(PROGRAMMES));
                request.userAgent = accountStore.getUserAgent();
                // optJSONArray gives null when epg_listings is absent, so the channel gets no
                // programmes; an answer that is not JSON throws and is caught below.
                JSONArray listings = new JSONObject(PlayerUtils.request(accountStore.getServerUrl(), request))
                        .optJSONArray("epg_listings");
                if (listings != null) {
                    for (int i = 0; i < listings.length(); i++) {
                        JSONObject listing = listings.optJSONObject(i);
                        // Elements that are not objects are skipped; a missing title or timestamp
                        // becomes "" through optString.
                        if (listing != null) {
                            programmes.add(new EpgEntry(listing.optString("title"), listing.optString("start_timestamp"),
                                    listing.optString("stop_timestamp")));
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Added after the try, in catalogue order, so a channel appears whether its request
            // succeeded or not.
            channels.add(new EpgChannel(channel, programmes));
        }
        return "1";
    }

    @Override
    public final void onPostExecute(String status) {
        listener.onLoaded(channels);
        super.onPostExecute(status);
    }
}
