/*
 * Runs one of six background jobs, chosen by the constructor: a series search, a timed catalogue
 * refresh at launch, two EPG fetches, a service message check, and saving a download's icon before
 * recording the download. Each constructor sets mode and reuses the four untyped fields callback,
 * source, result and extra for different objects, so every phase casts them by mode. A field's
 * meaning therefore depends on which constructor built the task. onPreExecute signals the start on
 * the UI thread, doInBackground does the network, store or file work and returns "1", "0" or "2",
 * and onPostExecute hands the gathered data to the listener or activity.
 */
package app.task;

import request.ApiRequest;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;

import app.callback.ActionDispatcher;
import app.callback.ActivityTask;
import app.callback.ListCallbackMovie;
import app.callback.UiTaskRunnable;

import app.welmetro.store.PlaylistStore;

import helper.ScreenHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import javax.net.ssl.HttpsURLConnection;

import evderex.player.activity.DownloadService;
import evderex.player.activity.LauncherActivity;
import evderex.player.activity.SearchActivity;
import evderex.player.activity.catchup.CatchUpEpgActivity;
import evderex.player.dispatch.TaskDispatcher;
import evderex.player.util.PlayerUtils;

import account.AccountStore;

import state.AppState;

import event.ChannelUpdater;
import loader.EpgListener;

import model.CatchUpEntry;
import model.ChannelItem;
import model.DownloadItem;
import model.EpgEntry;

import database.LocalDatabase;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DataTask extends AsyncTask<String, Void, String> {

    /**
     * Holds, by mode, the search listener, a screen helper, the API request for either EPG job,
     * the channel updater, or the icon file name.
     */
    public final Object callback;
    /**
     * The store, account store or request that each job reads from; in mode 5 it is the download
     * item that onPostExecute updates and inserts.
     */
    public final Object source;
    /**
     * Collects the job's output: an item list for modes 0, 2 and 3, the account store in mode 1,
     * the message text in mode 4 and the playlist store in mode 5.
     */
    public Object result;
    /**
     * Extra input or output by mode: the query, the dispatcher whose target activity is updated,
     * the EPG listener, the success flag, or the saved icon path.
     */
    public Object extra;
    // selects which of the task variants this instance runs
    public final int mode;

    /**
     * Mode 0 prepares a series search; hits gather in a fresh list that onPostExecute hands to the
     * listener.
     */
    public DataTask(SearchActivity activity, String query, ListCallbackMovie listener) {
        mode = 0;
        result = new ArrayList<Object>();
        callback = listener;
        extra = query;
        source = new PlaylistStore(activity, 26);
    }

    /**
     * Mode 1 checks whether the catalogue is due for a refresh; the dispatcher's target must be a
     * LauncherActivity, since onPreExecute and post_service cast it to one.
     */
    public DataTask(LauncherActivity activity, TaskDispatcher dispatcher) {
        mode = 1;
        extra = dispatcher;
        callback = new ScreenHelper(activity, 16);
        result = new AccountStore(activity);
        source = new PlaylistStore(activity, 26);
    }

    /**
     * Mode 2 loads EPG listings for the request from the server URL kept in the account store.
     */
    public DataTask(Context context, EpgListener listener, ApiRequest request) {
        mode = 2;
        result = new ArrayList<Object>();
        extra = listener;
        callback = request;
        source = new AccountStore(context);
    }

    /**
     * Mode 3 loads catch-up listings; the dispatcher's target must be a CatchUpEpgActivity, whose
     * dialog and list the task drives.
     */
    public DataTask(CatchUpEpgActivity catchUpEpgActivity, ActionDispatcher dispatcher, ApiRequest request) {
        mode = 3;
        result = new ArrayList<Object>();
        extra = dispatcher;
        callback = request;
        source = new AccountStore(catchUpEpgActivity);
    }

    /**
     * Mode 4 starts extra at "0" and result at empty text, so the callback gets defined values
     * even if no entry is read.
     */
    public DataTask(ChannelUpdater listener, ApiRequest request) {
        mode = 4;
        callback = listener;
        source = request;
        extra = "0";
        result = "";
    }

    /**
     * Mode 5 needs a store whose extra is a DownloadService (for the folder) and whose data is a
     * LocalDatabase (for the insert).
     */
    public DataTask(PlaylistStore store, DownloadItem item, String tempName) {
        mode = 5;
        source = item;
        callback = tempName;
        result = store;
    }

    @Override
    public void onPreExecute() {
        // Each mode shows its own loading state before the background work starts; mode 5 shows
        // nothing.
        switch (mode) {
            case 0:
                ((ListCallbackMovie) callback).onStart();
                super.onPreExecute();
                return;
            case 1:
                ((LauncherActivity) ((TaskDispatcher) extra).target).loadingView.setVisibility(View.VISIBLE);
                super.onPreExecute();
                return;
            case 2:
                ((EpgListener) extra).onStart();
                super.onPreExecute();
                return;
            case 3:
                ((CatchUpEpgActivity) ((ActionDispatcher) extra).target).progressDialog.show();
                super.onPreExecute();
                return;
            case 4:
                ((ChannelUpdater) callback).onStart();
                super.onPreExecute();
                return;
            default:
                super.onPreExecute();
        }
    }

    @Override
    public final String doInBackground(String... strings) {
        switch (mode) {
            case 0:
                String query = (String) extra;
                try {
                    PlaylistStore db = (PlaylistStore) source;
                    // The hits are reversed and only the first 20 are kept, which are the last 20
                    // hits in reverse order: with 25 hits, items 24 down to 5 are kept.
                    ArrayList<Object> found = new ArrayList<Object>(db.searchSeries(query));
                    Collections.reverse(found);
                    int limit_data = Math.min(20, found.size());
                    for (int i = 0; i < limit_data; i++) {
                        ((ArrayList<ChannelItem>) result).add((ChannelItem) found.get(i));
                    }
                    // Any exception, including a hit that is not a ChannelItem, ends with "0";
                    // items added before it stay in the list.
                    return "1";
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return "0";
            case 1:
                PlaylistStore store = (PlaylistStore) source;
                AccountStore prefs = (AccountStore) result;
                try {
                    // A missing or empty update_date means first run: the task only stamps the
                    // current time and returns "1" without fetching anything.
                    boolean firstRun = ((SharedPreferences) store.data).getString("update_date", "").isEmpty();
                    // Every stamp and count below is written through this editor and read back
                    // from store.data on later runs.
                    SharedPreferences.Editor edit_m3u_settings = (SharedPreferences.Editor) store.extra;
                    if (firstRun) {
                        Calendar now = Calendar.getInstance();
                        edit_m3u_settings.putString("update_date", new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(now.getTime()));
                        edit_m3u_settings.apply();
                    } else {
                        Boolean m3u_date_boolean = true;

                        String date_current = ((SharedPreferences) store.data).getString("update_date", "");

                        SharedPreferences accountPrefs = prefs.preferences;
                        // Refresh interval in hours; it is 5 when add_data is unset.
                        int my_interval = accountPrefs.getInt("add_data", 5);

                        boolean refreshDue = false;
                        try {
                            if (!date_current.isEmpty()) {
                                Date dateCreate = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").parse(date_current);
                                Date dateNow = new Date();
                                long different;
                                different = dateNow.getTime() - dateCreate.getTime();
                                long secondsInMilli = 1000;
                                long minutesInMilli = secondsInMilli * 60;
                                long hoursInMilli = minutesInMilli * 60;
                                // Integer division drops partial hours: 5 h 59 min counts as 5, so
                                // with the default interval of 5 a refresh happens only once 6
                                // whole hours have passed.
                                long elapsedHours = different / hoursInMilli;
                                refreshDue = (int) elapsedHours > my_interval;
                            }
                        } catch (Exception e) {
                            // A parse failure leaves refreshDue false, so the task returns "2"
                            // without refreshing.
                            e.printStackTrace();
                        }

                        // True only when refreshDue is true. The stamp is renewed before fetching,
                        // so a failed fetch still waits a full interval before the next try.
                        if (m3u_date_boolean.equals(refreshDue)) {
                            Calendar now = Calendar.getInstance();
                            edit_m3u_settings.putString("update_date", new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(now.getTime()));
                            edit_m3u_settings.apply();
                            try {
                                // A category is refreshed only if its auto update flag (default
                                // true) is set and a date is stored for it. Each category has its
                                // own try, so one failure does not skip the others.
                                String date_series_update = prefs.getValue("date_series");
                                if (accountPrefs.getBoolean("auto_update_series", true) && !date_series_update.isEmpty()) {
                                    String jsonSeries = PlayerUtils.request(prefs.getServerUrl(),
                                            ScreenHelper.actionRequest("get_series", prefs.getUsername(), prefs.getPassword()));
                                    if (!jsonSeries.isEmpty()) {
                                        JSONArray jsonArraySeries = new JSONArray(jsonSeries);
                                        // Stored data is replaced only when the server list is
                                        // non-empty and its length differs from the stored count;
                                        // a list of equal length counts as unchanged.
                                        if (jsonArraySeries.length() != 0 && jsonArraySeries.length() != store.getSeriesCount()) {
                                            edit_m3u_settings.putInt("series_size_all", jsonArraySeries.length());
                                            edit_m3u_settings.apply();
                                            store.saveSeriesJson(jsonSeries);
                                            // The AppState flag tells other screens that the
                                            // series list changed.
                                            AppState.refreshSeries = "1";
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                String date_movies_update = prefs.getValue("date_movies");
                                if (accountPrefs.getBoolean("auto_update_movies", true) && !date_movies_update.isEmpty()) {
                                    String jsonMovies = PlayerUtils.request(prefs.getServerUrl(),
                                            ScreenHelper.actionRequest("get_vod_streams", prefs.getUsername(), prefs.getPassword()));
                                    if (!jsonMovies.isEmpty()) {
                                        JSONArray jsonArrayMovies = new JSONArray(jsonMovies);
                                        if (jsonArrayMovies.length() != 0 && jsonArrayMovies.length() != store.getMovieCount()) {
                                            edit_m3u_settings.putInt("movie_size_all", jsonArrayMovies.length());
                                            edit_m3u_settings.apply();
                                            store.saveMoviesJson(jsonMovies);
                                            // Marks movies as changed, as is done for series.
                                            AppState.refreshMovies = "1";
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                String date_live_update = prefs.getValue("date_tv");
                                if (accountPrefs.getBoolean("auto_update_live", true) && !date_live_update.isEmpty()) {
                                    String jsonChannels = PlayerUtils.request(prefs.getServerUrl(),
                                            ScreenHelper.actionRequest("get_live_streams", prefs.getUsername(), prefs.getPassword()));
                                    if (!jsonChannels.isEmpty()) {
                                        JSONArray jsonArrayChannels = new JSONArray(jsonChannels);
                                        if (jsonArrayChannels.length() != 0 && jsonArrayChannels.length() != store.getLiveCount()) {
                                            edit_m3u_settings.putInt("live_size_all", jsonArrayChannels.length());
                                            edit_m3u_settings.apply();
                                            // Unlike series and movies, live channels are kept as
                                            // raw JSON in the preferences rather than through a
                                            // store save method.
                                            edit_m3u_settings.putString("json_live", jsonChannels);
                                            edit_m3u_settings.apply();
                                            AppState.refreshTv = "1";
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            // Not yet due: returns "2" before any fetch or stamp.
                            return "2";
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Errors outside the per-category blocks, such as reading the preferences,
                    // give "0".
                    return "0";
                }
                // Both the first-run stamp and a completed refresh end here with "1".
                return "1";
            case 2:
                ApiRequest request = (ApiRequest) callback;
                try {
                    // Any failure, including a response that is not a JSON object, returns "0"
                    // with whatever entries were added so far.
                    String json_epg = PlayerUtils.request(((AccountStore) source).getServerUrl(), request);
                    JSONObject root = new JSONObject(json_epg);
                    if (root.has("epg_listings")) {
                        JSONArray epg_listings = root.getJSONArray("epg_listings");
                        for (int i = 0; i < epg_listings.length(); i++) {
                            JSONObject epg_data = epg_listings.getJSONObject(i);
                            // optString gives empty text for absent fields, so listings with
                            // missing keys are still kept; only the title and the two timestamps
                            // go into the entry.
                            String start = epg_data.optString("start");
                            String end = epg_data.optString("end");
                            String title = epg_data.optString("title");
                            String start_timestamp = epg_data.optString("start_timestamp");
                            String stop_timestamp = epg_data.optString("stop_timestamp");
                            EpgEntry epg = new EpgEntry(title, start_timestamp, stop_timestamp);
                            ((ArrayList<EpgEntry>) result).add(epg);
                        }
                    }
                    return "1";
                } catch (Exception e) {
                    e.printStackTrace();
                    return "0";
                }
            case 3:
                ApiRequest request_2 = (ApiRequest) callback;
                try {
                    String json_epg = PlayerUtils.request(((AccountStore) source).getServerUrl(), request_2);
                    JSONObject root = new JSONObject(json_epg);
                    if (root.has("epg_listings")) {
                        JSONArray epg_listings = root.getJSONArray("epg_listings");
                        for (int i = 0; i < epg_listings.length(); i++) {
                            JSONObject epg_data = epg_listings.getJSONObject(i);
                            // Unlike mode 2, getString and getInt throw on any missing field, so
                            // one incomplete listing ends the whole job with "0".
                            String id = epg_data.getString("id");
                            String start = epg_data.getString("start");
                            String end = epg_data.getString("end");
                            String title = epg_data.getString("title");
                            String description = epg_data.getString("description");
                            String start_timestamp = epg_data.getString("start_timestamp");
                            String stop_timestamp = epg_data.getString("stop_timestamp");
                            int now_playing = epg_data.getInt("now_playing");
                            int has_archive = epg_data.getInt("has_archive");
                            int archive = epg_data.getInt("has_archive");
                            // Only listings whose has_archive is 1 are kept as catch-up entries.
                            if (archive == 1) {
                                CatchUpEntry epg = new CatchUpEntry(start, end, title, start_timestamp, stop_timestamp, has_archive);
                                ((ArrayList<CatchUpEntry>) result).add(epg);
                            }
                        }
                    }
                    return "1";
                } catch (Exception e) {
                    e.printStackTrace();
                    return "0";
                }
            case 4:
                ApiRequest params = (ApiRequest) this.source;
                try {
                    String json = PlayerUtils.request("https://service.example/api.php", params);
                    JSONObject root = new JSONObject(json);
                    // Each entry overwrites extra and result, so only the last entry's success
                    // flag and message reach the callback; an empty array leaves "0" and empty
                    // text.
                    JSONArray entries = root.getJSONArray("NEMOSOFTS_APP");
                    for (int i = 0; i < entries.length(); i++) {
                        JSONObject object = entries.getJSONObject(i);
                        extra = object.getString("success");
                        result = object.getString("MSG");
                    }
                    return "1";
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return "0";
            default:
                DownloadItem item = (DownloadItem) this.source;
                String imageName = (String) callback;
                // The overload returns the saved file path, or "0" on failure, and also leaves
                // that value in extra.
                String savedPath = doInBackground(item, imageName);
                if (savedPath.equals("0")) return "0";
                else return "1";
        }
    }

    /**
     * Downloads the item's icon, re-encodes it as JPEG at quality 80 and writes it as filename.jpg
     * in a tempim folder under the service's external files directory. It returns the absolute
     * path, or "0" on any IOException, and stores the same value in extra for onPostExecute.
     */
    private String doInBackground(DownloadItem downloadItem, String filename) {
        PlaylistStore store = (PlaylistStore) this.result;
        InputStream input = null;
        String path = "0";
        try {
            URL url;
            // A null or empty icon becomes the text "null", which has no protocol, so new URL
            // throws MalformedURLException, an IOException, and the method returns "0".
            if (downloadItem.streamIcon == null) url = new URL("null");
            else if (downloadItem.streamIcon.equals("")) url = new URL("null");
            else url = new URL(downloadItem.streamIcon);

            if (url.toString().contains("https://")) {
                HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                input = connection.getInputStream();
            } else {
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                input = connection.getInputStream();
            }


            Bitmap bitmap = BitmapFactory.decodeStream(input);
            input.close();
            // An answer that is not an image (an error page) fails as a missing icon does.
            if (bitmap == null) throw new IOException("not an image: " + url);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bytes);

            // File.separator followed by "/tempim/" doubles the separator, and java.io.File
            // collapses it to one.
            File destination = new File(((DownloadService) store.extra).getExternalFilesDir("").getAbsolutePath() + File.separator + "/tempim/");
            if (!destination.exists()) {
                destination.mkdirs();
            }
            File f = new File(destination, filename + ".jpg");
            // createNewFile leaves an existing file in place; the stream below truncates and
            // rewrites it.
            f.createNewFile();
            //write the bytes in file
            try (FileOutputStream fo = new FileOutputStream(f)) {
                fo.write(bytes.toByteArray());
            }
            path = f.getAbsolutePath();
        } catch (IOException e) {
        }
        // Set on success and on failure alike, so onPostExecute can read the outcome from extra.
        extra = path;
        return path;
    }

    @Override
    public final void onPostExecute(String result) {
        switch (mode) {
            case 0:
                // Hands the result code and the hit list to the listener; on "0" the list may be
                // partial or empty.
                ArrayList live = (ArrayList) this.result;
                ((ListCallbackMovie) callback).onResult(result, live);
                super.onPostExecute(result);
                return;
            case 1:
                // post_service does the launcher's navigation after the refresh check.
                post_service(result);
                super.onPostExecute(result);
                return;
            case 2:
                ArrayList<EpgEntry> epg = (ArrayList<EpgEntry>) this.result;
                ((EpgListener) this.extra).onEpgLoaded(epg);
                super.onPostExecute(result);
                return;
            case 3:
                ArrayList<CatchUpEntry> epg_archive = (ArrayList<CatchUpEntry>) this.result;
                CatchUpEpgActivity activity = (CatchUpEpgActivity) ((ActionDispatcher) extra).target;
                // All UI work is skipped while the activity is finishing, since its dialog and
                // list belong to a closing screen.
                if (!activity.isFinishing()) {
                    activity.progressDialog.dismiss();
                    if (!epg_archive.isEmpty()) {
                        // Clearing first makes the new listings replace the old ones instead of
                        // being appended.
                        if (!activity.epgList.isEmpty()) {
                            activity.epgList.clear();
                        }
                        activity.epgList.addAll(epg_archive);
                        // The list is filled before this task starts, so it sees the new listings.
                        new ActivityTask(5, activity).execute(new String[0]);
                    } else {
                        activity.showEmpty();
                    }
                }
                super.onPostExecute(result);
                return;
            case 4:
                String status_success = (String) this.extra;
                String message = (String) this.result;
                ((ChannelUpdater) callback).onResult(result, status_success, message);
                super.onPostExecute(result);
                return;
            default:
                super.onPostExecute(result);
                // A failed download stores "null" as the icon, so the item is still recorded,
                // without a local image.
                if (!result.equals("1")) {
                    extra = "null";
                }
                DownloadItem downloadItem = (DownloadItem) this.source;
                // On success, the item's icon changes from the remote URL to the local file path.
                downloadItem.streamIcon = (String) extra;
                downloadItem.tempName = (String) callback;
                LocalDatabase db = (LocalDatabase) ((PlaylistStore) this.result).data;
                ActionDispatcher encoder = db.dispatcher;
                try {
                    // Apostrophes in the name become "%27", and the icon and video URLs go through
                    // the dispatcher's encryption (encryptTextOrNull).
                    String name = downloadItem.name.replace("'", "%27");
                    String icon = encoder.encryptTextOrNull(downloadItem.streamIcon);
                    String video = encoder.encryptTextOrNull(downloadItem.videoUrl);
                    ContentValues values = new ContentValues();
                    values.put("stream_id", downloadItem.streamId);
                    values.put("name", name);
                    values.put("stream_icon", icon);
                    values.put("video_url", video);
                    values.put("container", downloadItem.container);
                    values.put("temp_name", downloadItem.tempName);
                    // Insert failures are only printed; the item's fields have already been
                    // changed.
                    db.database.insert("download_movie", null, values);
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
    }

    /**
     * Runs after mode 1 whatever its result. It hides the loader, then either prepares the launch
     * and posts UiTaskRunnable 0 after launchDelay milliseconds when the session is active, or
     * opens the fallback screen.
     */
    private void post_service(String result) {
        LauncherActivity activity = (LauncherActivity) ((TaskDispatcher) extra).target;
        // A finishing activity gets no UI update or navigation.
        if (activity.isFinishing()) {
            return;
        }
        activity.loadingView.setVisibility(View.GONE);
        // Boolean.TRUE.equals treats a null from isActive as inactive.
        if (Boolean.TRUE.equals(activity.session.isActive())) {
            TaskDispatcher dispatcher = (TaskDispatcher) extra;
            activity.prepareLaunch();
            // Called from onPostExecute on the UI thread, so the handler posts back to that
            // thread's looper.
            Handler handler_goto = new Handler();
            handler_goto.postDelayed(new UiTaskRunnable(0, dispatcher), activity.launchDelay);
        } else {
            PlayerUtils.openFallback(activity);
        }
    }

}
