/*
 * Runs a background load or action for one of several screens, with taskId choosing both the type
 * the host is cast to and the branch taken in each AsyncTask callback. onPreExecute runs first on
 * the main thread and shows a progress dialog or hides views. doInBackground then fills lists kept
 * on the host, or returns a status string, a URL or an int array. onPostExecute reads those lists
 * or that result back on the main thread to build an adapter or set text. A host whose type does
 * not match its taskId fails with a ClassCastException at the first cast, and every id outside 0
 * to 10 is handled as a SingleStreamActivity load.
 */
package app.callback;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.internal.ads.AdFlags;
import com.google.android.gms.internal.ads.AdSignals;
import com.google.android.gms.internal.ads.AdSignalsException;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import account.AccountStore;
import action.ActionCallback;
import adapter.CategoryAdapter;
import adapter.DateAdapter;
import adapter.DownloadAdapter;
import adapter.EpgAdapter;
import ads.AdLoader;
import binder.ImageCallbackBinder;
import click.ItemClickCallback;
import database.LocalDatabase;
import fileutil.FileUtils;
import handler.CategoryClickHandler;
import handler.LiveClickHandler;
import evderex.player.R;
import evderex.player.activity.AddSingleURLActivity;
import evderex.player.activity.CategoriesActivity;
import evderex.player.activity.DownloadActivity;
import evderex.player.activity.UsersListActivity;
import evderex.player.activity.catchup.CatchUpActivity;
import evderex.player.activity.catchup.CatchUpEpgActivity;
import evderex.player.activity.catchup.CatchUpLiveActivity;
import evderex.player.activity.setting.SettingActivity;
import evderex.player.activity.ui.LocalStorageActivity;
import evderex.player.activity.ui.ModernDashboardActivity;
import evderex.player.activity.ui.SingleStreamActivity;
import evderex.player.util.PlayerUtils;
import list.ListAdapter;
import logging.AdLogger;
import model.DateTab;
import model.DownloadItem;
import model.CatchUpEntry;
import model.StreamRequest;
import model.VideoItem;
import params.AdParams;
import storage.StorageManager;
import task.AsyncBitmapTask;
import toast.ToastUtils;

// One background task per host screen, selected by taskId.
public final class ActivityTask extends AsyncTask {
    /**
     * Selects the branch in all three callbacks. It is final, so the branch that prepares the
     * screen, the one that loads and the one that shows the result always belong to the same id.
     */
    public final int taskId;
    /**
     * Screen or loader that this task reads input from and writes results into. Its runtime type
     * must match taskId: for example, id 1 needs a CategoriesActivity, id 8 an AdLoader, and any
     * unlisted id a SingleStreamActivity.
     */
    public final Object host;

    public ActivityTask(int taskId, Object host) {
        this.taskId = taskId;
        this.host = host;
    }

    /**
     * Runs on a worker thread after onPreExecute. Most branches catch and log their own exceptions
     * and return null, so a failed load shows up in onPostExecute as an empty host list rather
     * than as a crash.
     */
    @Override
    public final Object doInBackground(Object[] args) {
        Object host = this.host;
        switch (taskId) {
            case 0: {
                AddSingleURLActivity activity = (AddSingleURLActivity) host;
                // The result starts at "0" and becomes "1" only if addSingleStream returns without
                // throwing. onPostExecute turns "0" into an error toast and re-enables the form.
                String result = "0";
                try {
                    activity.dbHelper.addSingleStream(new StreamRequest("", activity.titleEdit.getText().toString(), activity.urlEdit.getText().toString()));
                    result = "1";
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }
            case 1: {
                CategoriesActivity activity = (CategoriesActivity) host;
                try {
                    // Categories are appended to the host's list. When the is_categories_order
                    // preference is true (it defaults to false), the loaded order is reversed; for
                    // example A, B, C becomes C, B, A. The isEmpty test skips the preference read
                    // when nothing was loaded.
                    activity.categories.addAll(activity.helper.getCategories());
                    if (!activity.categories.isEmpty() && Boolean.TRUE.equals(((SharedPreferences) activity.helper.prefs).getBoolean("is_categories_order", false))) {
                        Collections.reverse(activity.categories);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
            case 2: {
                DownloadActivity activity = (DownloadActivity) host;
                try {
                    // A download is listed only if a file in the temp folder under the app's
                    // external files directory has exactly its tempName, and that file's path is
                    // then stored in filePath. A null listFiles result, such as for a missing
                    // folder, leaves downloads empty.
                    ArrayList<DownloadItem> itemArrayList = activity.dbHelper.getDownloads();
                    File directory = new File(activity.getExternalFilesDir("").getAbsolutePath() + File.separator + "temp");
                    File[] files = directory.listFiles();
                    if (files != null) {
                        // Files drive the outer loop, so the shown list follows the directory
                        // listing order, not the database order. A download with no matching file
                        // is left out.
                        for (File file : files) {
                            for (int i = 0; i < itemArrayList.size(); i++) {
                                File fileName = new File(file.getAbsolutePath());
                                // The file's name is its download's tempName. The break gives
                                // each file at most one download.
                                if (fileName.getName().equals(itemArrayList.get(i).tempName)) {
                                    DownloadItem item = itemArrayList.get(i);
                                    item.filePath = file.getAbsolutePath();
                                    activity.downloads.add(item);
                                    break;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
            case 3: {
                UsersListActivity activity = (UsersListActivity) host;
                try {
                    // Opens its own LocalDatabase on the host context, instead of going through a
                    // helper on the activity, and appends every user it returns.
                    LocalDatabase database = new LocalDatabase(activity);
                    activity.users.addAll(database.getUsers());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
            case 4: {
                CatchUpActivity activity = (CatchUpActivity) host;
                try {
                    // Same pattern as id 1, but for catch-up categories. It reads the same
                    // is_categories_order preference, so one setting controls the order of both
                    // category screens.
                    activity.items.addAll(activity.adapter.getCatchUpCategories());
                    if (!activity.items.isEmpty() && Boolean.TRUE.equals(((SharedPreferences) activity.adapter.prefs).getBoolean("is_categories_order", false))) {
                        Collections.reverse(activity.items);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
            case 5: {
                CatchUpEpgActivity activity = (CatchUpEpgActivity) host;
                try {
                    // Builds one date tab per distinct day among the EPG entries' start times, in
                    // first-seen order. Each tab has an "MMM dd" label and a "yyyy-MM-dd" value
                    // for requests. All three formats use the device's default locale, so the
                    // month text in labels follows the device language.
                    SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                    SimpleDateFormat outputFormat = new SimpleDateFormat("MMM dd", Locale.getDefault());
                    SimpleDateFormat apiFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    Set<String> addedDates = new HashSet<>();
                    for (int i = 0; i < activity.epgItems.size(); i++) {
                        try {
                            // A start value that cannot be parsed skips only that entry, because
                            // the inner catch wraps a single iteration.
                            Date dateObj = inputFormat.parse(((CatchUpEntry) activity.epgItems.get(i)).start);
                            if (dateObj != null) {
                                String formattedDate = outputFormat.format(dateObj);
                                String apiDate = apiFormat.format(dateObj);
                                // Duplicates are detected by the "MMM dd" label alone. Two entries
                                // on the same day at different hours give one tab, and the same
                                // month and day in two different years would also merge into one
                                // tab.
                                if (!addedDates.contains(formattedDate)) {
                                    addedDates.add(formattedDate);
                                    activity.dateTabs.add(new DateTab(formattedDate, apiDate));
                                }
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
            case 6: {
                CatchUpLiveActivity activity = (CatchUpLiveActivity) host;
                try {
                    // Loads only the catch-up streams of the host's categoryId and applies the
                    // same optional reversal as the category screens.
                    activity.streams.addAll(activity.helper.getCatchUpStreams(activity.categoryId));
                    if (!activity.streams.isEmpty() && Boolean.TRUE.equals(((SharedPreferences) activity.helper.prefs).getBoolean("is_categories_order", false))) {
                        Collections.reverse(activity.streams);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
            case 7: {
                SettingActivity activity = (SettingActivity) host;
                File externalCacheDir;
                try {
                    // Clears the internal cache directory and then the external one, each by
                    // deleting its children and then the directory itself. Each step swallows its
                    // own exceptions, so one failure does not stop the next step.
                    File cacheDir = activity.getCacheDir();
                    int state = FileUtils.state;
                    if (cacheDir != null) {
                        // Clearing is best effort; failures are ignored.
                        try {
                            if (cacheDir.isDirectory()) {
                                FileUtils.deleteChildren(cacheDir);
                            }
                        } catch (Exception e) {
                        }
                        try {
                            cacheDir.delete();
                        } catch (Exception e) {
                        }
                    }
                    // When getExternalCacheDir returns null, for example when shared storage is
                    // unavailable, only the internal cache is cleared and the task ends here.
                    externalCacheDir = activity.getExternalCacheDir();
                    if (externalCacheDir == null) {
                        return null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
                try {
                    if (externalCacheDir.isDirectory()) {
                        FileUtils.deleteChildren(externalCacheDir);
                    }
                } catch (Exception e) {
                }
                try {
                    // File.delete returns false rather than throwing when a directory still holds
                    // files, so a partly cleared cache simply stays in place.
                    externalCacheDir.delete();
                } catch (Exception e) {
                }
                return null;
            }
            case 8: {
                AdLoader adLoader = (AdLoader) host;
                try {
                    // Waits at most 1000 ms for the signals future. On timeout, interruption or
                    // failure the error is only logged and adData keeps its earlier value. If that
                    // value is null, the signal step below is skipped.
                    adLoader.adData = (AdSignals) adLoader.adDataFuture.get(1000L, TimeUnit.MILLISECONDS);
                } catch (InterruptedException | ExecutionException e) {
                    AdLogger.error("", e);
                } catch (TimeoutException e) {
                    AdLogger.error("", e);
                }
                Uri.Builder builder = new Uri.Builder();
                builder.scheme("https://").appendEncodedPath((String) AdFlags.adUrlPath.get());
                AdParams adParams = adLoader.params;
                builder.appendQueryParameter("query", (String) adParams.query);
                builder.appendQueryParameter("pubId", (String) adParams.publisherId);
                builder.appendQueryParameter("mappver", (String) adParams.appVersion);
                // Extras come from a TreeMap, so they are appended in sorted key order after
                // query, pubId and mappver. For example, extras {b=2, a=1} add a=1&b=2.
                TreeMap<String, String> extras = (TreeMap<String, String>) adParams.extras;
                for (String key : extras.keySet()) {
                    builder.appendQueryParameter(key, extras.get(key));
                }
                Uri uri = builder.build();
                AdSignals adData = adLoader.adData;
                if (adData != null) {
                    try {
                        // Collected signals are merged into the built URI. An AdSignalsException
                        // is logged, and the URI without signals is used.
                        uri = AdSignals.addSignals(uri, adData.collector.collect(adLoader.context));
                    } catch (AdSignalsException e) {
                        AdLogger.error("Unable to process ad data", e);
                    }
                }
                // Only the encoded query of the built URI is used. It is placed after a '#' on
                // getBaseUrl(), so the parameters travel in the URL fragment. onPostExecute loads
                // this string into the WebView.
                return adLoader.getBaseUrl() + "#" + uri.getEncodedQuery();
            }
            case 9: {
                LocalStorageActivity activity = (LocalStorageActivity) host;
                try {
                    // Scans the device's external video collection, keeping only rows whose MIME
                    // type is video/mp4 or video/x-msvideo. Each row adds a VideoItem holding the
                    // title and the DATA column as its path, in provider order because no sort
                    // order is passed.
                    Uri contentUri = android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    String[] projection = {"_id", android.provider.MediaStore.Video.Media.TITLE, android.provider.MediaStore.Video.Media.DATA};
                    String selection = "mime_type=? OR mime_type=?";
                    String[] selectionArgs = {"video/mp4", "video/x-msvideo"};
                    Cursor cursor = activity.getContentResolver().query(contentUri, projection, selection, selectionArgs, null);
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            // getColumnIndexOrThrow throws if a column is missing. The outer catch
                            // logs that, and any items already added stay in videos.
                            String title = cursor.getString(cursor.getColumnIndexOrThrow(android.provider.MediaStore.Video.Media.TITLE));
                            String path = cursor.getString(cursor.getColumnIndexOrThrow(android.provider.MediaStore.Video.Media.DATA));
                            ArrayList<VideoItem> list = activity.videos;
                            VideoItem item = new VideoItem();
                            item.title = title;
                            item.path = path;
                            list.add(item);
                        }
                        cursor.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
            case 10: {
                ModernDashboardActivity activity = (ModernDashboardActivity) host;
                // The three counts are computed here, off the main thread, and returned in the
                // order live, movie, series. onPostExecute reads them by those indexes.
                int[] counts = new int[3];
                counts[0] = activity.contentCounter.getLiveCount();
                counts[1] = activity.contentCounter.getMovieCount();
                counts[2] = activity.contentCounter.getSeriesCount();
                return counts;
            }
            default: {
                // Every taskId not matched above, including 11, loads the saved single streams.
                SingleStreamActivity activity = (SingleStreamActivity) host;
                try {
                    activity.streams.addAll(activity.dbHelper.getSingleStreams());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        }
    }

    @Override
    public final void onPostExecute(Object result) {
        // Runs on the main thread with doInBackground's return value. Where a branch has a dialog,
        // it dismisses the dialog before checking isFinishing, so the dialog is cleared even when
        // the host is closing; views are only touched while the host is not finishing.
        switch (taskId) {
            case 0: {
                String status = (String) result;
                AddSingleURLActivity activity = (AddSingleURLActivity) host;
                activity.progressDialog.dismiss();
                if (!activity.isFinishing()) {
                    // On "1" the login type becomes single_stream and DelayedRunnable with id 0 is
                    // posted to the main looper after 500 ms. On "0" the form that onPreExecute
                    // disabled is re-enabled and an error toast is shown.
                    if (status.equals("1")) {
                        AccountStore store = activity.accountStore;
                        store.setLoginType("single_stream");
                        new Handler().postDelayed(new DelayedRunnable(activity, 0), 500);
                    } else {
                        AddSingleURLActivity.setFormEnabled(activity, true);
                        ToastUtils.show(activity, activity.getString(R.string.error_save_stream), 0);
                    }
                }
                super.onPostExecute(status);
                return;
            }
            case 1: {
                // doInBackground returns null for this id, so the cast just passes null through.
                // The data to show is read from activity.categories.
                super.onPostExecute((String) result);
                CategoriesActivity activity = (CategoriesActivity) host;
                activity.progressDialog.dismiss();
                if (!activity.isFinishing()) {
                    if (!activity.categories.isEmpty()) {
                        // The adapter is stored on the host as well as set on the list. The search
                        // box is made visible and wired only when categories loaded, with
                        // EditorActionListener id 0 and the host's searchWatcher.
                        CategoryAdapter adapter = activity.adapter = new CategoryAdapter(true, activity.categories, new CategoryClickListener(activity));
                        activity.recyclerView.setAdapter(adapter);
                        EditText searchEdit = activity.findViewById(R.id.searchEdit);
                        searchEdit.setVisibility(View.VISIBLE);
                        searchEdit.setOnEditorActionListener(new EditorActionListener(activity, 0));
                        searchEdit.addTextChangedListener(activity.searchWatcher);
                        activity.refreshEmptyState();
                    } else {
                        activity.refreshEmptyState();
                    }
                }
                return;
            }
            case 2: {
                String status = (String) result;
                DownloadActivity activity = (DownloadActivity) host;
                activity.progressDialog.dismiss();
                if (!activity.isFinishing()) {
                    if (!activity.downloads.isEmpty()) {
                        // Row actions go to ActionCallback id 23. On devices that PlayerUtils
                        // reports as a television, the list takes focus.
                        DownloadAdapter adapter = new DownloadAdapter(activity, activity.downloads, new ActionCallback(23, activity));
                        activity.recyclerView.setAdapter(adapter);
                        if (PlayerUtils.isTelevision(activity)) {
                            activity.recyclerView.requestFocus();
                        }
                        activity.refreshEmptyState();
                    } else {
                        activity.refreshEmptyState();
                    }
                }
                return;
            }
            case 3: {
                super.onPostExecute((String) result);
                UsersListActivity activity = (UsersListActivity) host;
                if (!activity.isFinishing()) {
                    // users is null-checked here as well as checked for emptiness. Row clicks go
                    // to ItemClickCallback id 24.
                    if (activity.users != null && !activity.users.isEmpty()) {
                        ListAdapter adapter = new ListAdapter(activity, activity.users, new ItemClickCallback(24, activity));
                        activity.userList.setAdapter(adapter);
                        if (PlayerUtils.isTelevision(activity)) {
                            activity.userList.requestFocus();
                        }
                        activity.refreshEmptyState();
                    } else {
                        activity.refreshEmptyState();
                    }
                }
                return;
            }
            case 4: {
                super.onPostExecute((String) result);
                CatchUpActivity activity = (CatchUpActivity) host;
                activity.loadingDialog.dismiss();
                if (!activity.isFinishing()) {
                    if (!activity.items.isEmpty()) {
                        // The catch-up adapter is stored in the host's pageLoader field. The
                        // search box gets EditorActionListener id 9 and the host's handler as its
                        // text watcher.
                        CategoryAdapter adapter = activity.pageLoader = new CategoryAdapter(false, activity.items, new CategoryClickHandler(activity));
                        activity.recyclerView.setAdapter(adapter);
                        EditText searchEdit = activity.findViewById(R.id.searchEdit);
                        searchEdit.setVisibility(View.VISIBLE);
                        searchEdit.setOnEditorActionListener(new EditorActionListener(activity, 9));
                        searchEdit.addTextChangedListener(activity.handler);
                        activity.refreshEmptyState();
                    } else {
                        activity.refreshEmptyState();
                    }
                }
                return;
            }
            case 5: {
                super.onPostExecute((String) result);
                CatchUpEpgActivity activity = (CatchUpEpgActivity) host;
                activity.progressDialog.dismiss();
                if (!activity.isFinishing()) {
                    if (!activity.dateTabs.isEmpty()) {
                        // Date tabs are shown in a horizontal row. The earlier non-empty check
                        // makes the last-index lookup below valid, and that last tab, the latest
                        // first-seen day, is passed to AsyncBitmapTask id 2.
                        RecyclerView recyclerView = activity.findViewById(R.id.tabLayoutRecycler);
                        recyclerView.setHasFixedSize(true);
                        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
                        recyclerView.setNestedScrollingEnabled(false);
                        EpgAdapter adapter = new EpgAdapter(activity, activity.dateTabs, new ItemClickCallback(25, activity));
                        recyclerView.setAdapter(adapter);
                        DateTab lastDate = (DateTab) activity.dateTabs.get(activity.dateTabs.size() - 1);
                        AsyncBitmapTask bitmapTask = new AsyncBitmapTask(activity, 2, lastDate);
                        bitmapTask.execute(new String[0]);
                        if (PlayerUtils.isTelevision(activity)) {
                            recyclerView.requestFocus();
                        }
                    } else {
                        activity.refreshEmptyState();
                    }
                }
                return;
            }
            case 6: {
                super.onPostExecute((String) result);
                CatchUpLiveActivity activity = (CatchUpLiveActivity) host;
                activity.progressDialog.dismiss();
                if (!activity.isFinishing()) {
                    if (!activity.streams.isEmpty()) {
                        // The adapter is kept on the host and uses LiveClickHandler for row
                        // clicks. The search box gets EditorActionListener id 10 and the host's
                        // searchWatcher.
                        ListAdapter adapter = new ListAdapter(activity.streams, new LiveClickHandler(activity));
                        activity.adapter = adapter;
                        activity.recyclerView.setAdapter(adapter);
                        EditText searchEdit = activity.findViewById(R.id.searchEdit);
                        searchEdit.setVisibility(View.VISIBLE);
                        searchEdit.setOnEditorActionListener(new EditorActionListener(activity, 10));
                        searchEdit.addTextChangedListener(activity.searchWatcher);
                        activity.refreshEmptyState();
                    } else {
                        activity.refreshEmptyState();
                    }
                }
                return;
            }
            case 7: {
                String status = (String) result;
                SettingActivity activity = (SettingActivity) host;
                activity.progressDialog.dismiss();
                // This branch has no isFinishing check. cacheSize is set to the literal "0 MB"
                // before refreshCacheSize runs, and storageManager is notified only when it has
                // been set.
                activity.cacheSize = "0 MB";
                activity.refreshCacheSize();
                StorageManager manager = activity.storageManager;
                if (manager != null) {
                    manager.notifyChanged();
                }
                super.onPostExecute(status);
                return;
            }
            case 8: {
                String url = (String) result;
                WebView webView = ((AdLoader) host).webView;
                // The URL built in doInBackground is loaded only when both it and the loader's
                // WebView are non-null.
                if (webView != null && url != null) {
                    webView.loadUrl(url);
                    return;
                }
                return;
            }
            case 9: {
                String status = (String) result;
                LocalStorageActivity activity = (LocalStorageActivity) host;
                activity.progressDialog.dismiss();
                if (!activity.isFinishing()) {
                    if (!activity.videos.isEmpty()) {
                        // Videos are shown through DateAdapter, with ImageCallbackBinder id 7
                        // handling items.
                        DateAdapter adapter = new DateAdapter(activity.videos, new ImageCallbackBinder(7, activity), 4);
                        activity.recyclerView.setAdapter(adapter);
                        activity.refreshEmptyState();
                    } else {
                        activity.refreshEmptyState();
                    }
                }
                return;
            }
            case 10: {
                int[] counts = (int[]) result;
                ModernDashboardActivity activity = (ModernDashboardActivity) host;
                if (!activity.isFinishing()) {
                    // Index 0 (live) goes to weekdayText, 1 (movies) to dateText and 2 (series) to
                    // timeText, each formatted by PlayerUtils.formatCount.
                    activity.weekdayText.setText(PlayerUtils.formatCount(counts[0]));
                    activity.dateText.setText(PlayerUtils.formatCount(counts[1]));
                    activity.timeText.setText(PlayerUtils.formatCount(counts[2]));
                    return;
                }
                return;
            }
            default: {
                super.onPostExecute((String) result);
                SingleStreamActivity activity = (SingleStreamActivity) host;
                if (!activity.isFinishing()) {
                    if (!activity.streams.isEmpty()) {
                        // Single streams are listed with ImageCallbackBinder id 10, and the list
                        // takes focus on television devices.
                        ListAdapter adapter = new ListAdapter(activity, activity.streams, new ImageCallbackBinder(10, activity));
                        activity.recyclerView.setAdapter(adapter);
                        if (PlayerUtils.isTelevision(activity)) {
                            activity.recyclerView.requestFocus();
                        }
                        activity.refreshEmptyState();
                    } else {
                        activity.refreshEmptyState();
                    }
                }
            }
        }
    }

    @Override
    public void onPreExecute() {
        // Runs on the main thread before doInBackground. Ids 3 and 11, and ids 8 and 10 through
        // the default branch, only call super.
        switch (taskId) {
            case 0: {
                AddSingleURLActivity activity = (AddSingleURLActivity) host;
                // The form is disabled while the save runs. onPostExecute re-enables it only on
                // failure, because success moves on through DelayedRunnable.
                AddSingleURLActivity.setFormEnabled(activity, false);
                activity.progressDialog.show();
                super.onPreExecute();
                return;
            }
            case 1: {
                CategoriesActivity activity = (CategoriesActivity) host;
                activity.progressDialog.show();
                super.onPreExecute();
                return;
            }
            case 2: {
                DownloadActivity activity = (DownloadActivity) host;
                // doInBackground appends to downloads, so clearing it here keeps a rerun from
                // listing each download twice. The empty view and list stay hidden until
                // onPostExecute refreshes them.
                activity.downloads.clear();
                activity.emptyView.setVisibility(View.GONE);
                activity.recyclerView.setVisibility(View.GONE);
                activity.progressDialog.show();
                super.onPreExecute();
                return;
            }
            case 3: {
                super.onPreExecute();
                return;
            }
            case 4: {
                CatchUpActivity activity = (CatchUpActivity) host;
                activity.loadingDialog.show();
                super.onPreExecute();
                return;
            }
            case 5: {
                CatchUpEpgActivity activity = (CatchUpEpgActivity) host;
                activity.progressDialog.show();
                super.onPreExecute();
                return;
            }
            case 6: {
                CatchUpLiveActivity activity = (CatchUpLiveActivity) host;
                activity.progressDialog.show();
                super.onPreExecute();
                return;
            }
            case 7: {
                SettingActivity activity = (SettingActivity) host;
                activity.progressDialog.show();
                super.onPreExecute();
                return;
            }
            case 9: {
                LocalStorageActivity activity = (LocalStorageActivity) host;
                // The video list is hidden while the media scan runs, and the progress dialog
                // covers the wait.
                activity.recyclerView.setVisibility(View.GONE);
                activity.progressDialog.show();
                super.onPreExecute();
                return;
            }
            case 11: {
                super.onPreExecute();
                return;
            }
            default:
                super.onPreExecute();
        }
    }
}
