/*
 * Asks the panel for one series in doInBackground, using the stored account's server, credentials
 * and user agent. It fills episodes first and derives seasons from them. onStart runs before the
 * request goes out. Both collections are written only on the worker thread and handed to the
 * Listener in onPostExecute on the UI thread. Seasons follow the panel's seasons list where it can
 * and episode order otherwise, and every season listed has a key in episodes.
 */
package app.task;

import android.content.Context;
import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

import account.AccountStore;

import helper.ScreenHelper;

import evderex.player.util.PlayerUtils;

import model.CategoryItem;
import model.EpisodeItem;

import request.ApiRequest;

/**
 * Loads one series' seasons and episodes from the signed-in account's panel
 * ({@code get_series_info} with {@code series_id}) off the UI thread. The seasons come as
 * model.CategoryItem (id = season number, name = the panel's season name), the episodes by
 * season number in the panel's order. Status "1" when the series came with episodes, "0"
 * otherwise (refused, unreachable, or nothing to play).
 */
public final class SeriesInfoTask extends AsyncTask<String, Void, String> {

    /** Told when the load starts and what it brought. */
    public interface Listener {
        void onStart();

        void onSeriesInfo(String status, String seriesId, ArrayList<CategoryItem> seasons,
                LinkedHashMap<String, ArrayList<EpisodeItem>> episodes);
    }

    public final AccountStore accountStore;
    public final String seriesId;
    public final Listener listener;
    public final ArrayList<CategoryItem> seasons = new ArrayList<>();
    /**
     * Keyed by season number as text; LinkedHashMap keeps the order in which the panel sent the
     * seasons' episodes.
     */
    public final LinkedHashMap<String, ArrayList<EpisodeItem>> episodes = new LinkedHashMap<>();

    public SeriesInfoTask(Context context, String seriesId, Listener listener) {
        this.accountStore = new AccountStore(context);
        this.seriesId = seriesId;
        this.listener = listener;
    }

    @Override
    public final void onPreExecute() {
        listener.onStart();
        super.onPreExecute();
    }

    @Override
    public final String doInBackground(String... strings) {
        try {
            ApiRequest request = ScreenHelper.actionRequest("get_series_info", "series_id", seriesId, accountStore.getUserName(), accountStore.getPassword());
            request.userAgent = accountStore.getUserAgent();
            // nextValue accepts any JSON value. Anything but an object gives "0", either by the
            // check below or, for an empty or broken body, through the catch.
            Object value = new JSONTokener(PlayerUtils.request(accountStore.getServerUrl(), request)).nextValue();
            if (!(value instanceof JSONObject)) {
                return "0";
            }
            JSONObject info = (JSONObject) value;
            // Episodes come keyed by season number (some panels send a list of season lists).
            Object bySeason = info.opt("episodes");
            // The object form maps each season key to its episode array.
            if (bySeason instanceof JSONObject) {
                Iterator<String> keys = ((JSONObject) bySeason).keys();
                while (keys.hasNext()) {
                    String season = keys.next();
                    addEpisodes(season, ((JSONObject) bySeason).optJSONArray(season));
                }
            } else if (bySeason instanceof JSONArray) {
                for (int i = 0; i < ((JSONArray) bySeason).length(); i++) {
                    JSONArray list = ((JSONArray) bySeason).optJSONArray(i);
                    if (list != null && list.length() > 0) {
                        // The season number comes from the first episode's season field, or else
                        // from the list's position counted from 1, so a third list without one
                        // becomes "3".
                        addEpisodes(list.optJSONObject(0).optString("season", String.valueOf(i + 1)), list);
                    }
                }
            }
            // The seasons the panel names, in its order, when they have episodes; then any season
            // that only the episodes name.
            JSONArray seasonList = info.optJSONArray("seasons");
            if (seasonList != null) {
                for (int i = 0; i < seasonList.length(); i++) {
                    JSONObject season = seasonList.optJSONObject(i);
                    if (season == null) {
                        continue;
                    }
                    String number = season.optString("season_number");
                    // hasSeason keeps a season listed twice from being added twice, and a season
                    // with no episodes is left out.
                    if (episodes.containsKey(number) && !hasSeason(number)) {
                        seasons.add(new CategoryItem(number, season.optString("name", "")));
                    }
                }
            }
            // Seasons named only by their episodes get an empty name and come after the listed
            // ones, in episode order.
            for (String number : episodes.keySet()) {
                if (!hasSeason(number)) {
                    seasons.add(new CategoryItem(number, ""));
                }
            }
            // A series with seasons but no episodes counts as nothing to play.
            return episodes.isEmpty() ? "0" : "1";
        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        }
    }

    private void addEpisodes(String season, JSONArray list) {
        // An empty or missing list adds no key, so that season is left out of the seasons as well.
        if (list == null || list.length() == 0) {
            return;
        }
        ArrayList<EpisodeItem> items = new ArrayList<>();
        for (int i = 0; i < list.length(); i++) {
            JSONObject episode = list.optJSONObject(i);
            if (episode == null) {
                continue;
            }
            JSONObject details = episode.optJSONObject("info");
            // optString gives "" for a missing id, title or extension, and the image comes from
            // the nested info object.
            items.add(new EpisodeItem(episode.optString("id"), episode.optString("title"),
                    episode.optString("container_extension"), season,
                    details == null ? "" : details.optString("movie_image")));
        }
        // put replaces an earlier list under the same key, so a repeated season keeps its last
        // list.
        episodes.put(season, items);
    }

    /**
     * A linear scan over the seasons added so far, compared by id.
     */
    private boolean hasSeason(String number) {
        for (CategoryItem season : seasons) {
            if (season.id.equals(number)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void onPostExecute(String status) {
        listener.onSeriesInfo(status, seriesId, seasons, episodes);
        super.onPostExecute(status);
    }
}
