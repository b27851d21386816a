/*
 * Builds the page in doInBackground. The mode picks which PlaylistStore lists are read, keeps
 * filters each row by query or group, and the kept rows are then sliced to the requested page.
 * results is filled on the worker thread and read by onPostExecute. AsyncTask runs an instance
 * only once, so each next page needs a new task with page + 1.
 */
package app.task;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.welmetro.store.PlaylistStore;

import listener.ListLoadListener;

import model.FavoriteItem;
import model.MovieItem;

/**
 * Loads one page (PAGE_SIZE rows) of a list from the signed-in account's catalogue store off the
 * UI thread and passes it to the listener with status "1" ("0" when reading failed); an empty page
 * marks the end of the list. Modes: MODE_LIVE_ALL the panel's live channels, MODE_PLAYLIST_LIVE
 * the playlist's streams (model.FavoriteItem), MODE_PLAYLIST_MOVIES its movie files
 * (model.MovieItem), MODE_PLAYLIST_ALL both as model.FavoriteItem. A non-empty query keeps the
 * rows whose name holds it (any group); otherwise a group, when given, keeps that group's rows.
 */
public final class PlaylistPageTask extends AsyncTask<String, Void, String> {

    public static final int PAGE_SIZE = 30;
    public static final int MODE_LIVE_ALL = 1;
    public static final int MODE_PLAYLIST_LIVE = 4;
    public static final int MODE_PLAYLIST_MOVIES = 5;
    public static final int MODE_PLAYLIST_ALL = 6;

    public final PlaylistStore store;
    public final int mode;
    public final String group;
    public final String query;
    public final int page;
    public final ListLoadListener listener;
    public final ArrayList<Object> results = new ArrayList<>();

    public PlaylistPageTask(Context context, int mode, String group, String query, int page, ListLoadListener listener) {
        this.store = new PlaylistStore(context, 26);
        this.mode = mode;
        this.group = group;
        // Trimmed and lower-cased with Locale.ROOT once here, so keeps can compare against it
        // directly; null becomes empty, which means no search.
        this.query = query == null ? "" : query.trim().toLowerCase(Locale.ROOT);
        this.page = page;
        this.listener = listener;
    }

    @Override
    public final void onPreExecute() {
        listener.showDialog();
        super.onPreExecute();
    }

    @Override
    public final String doInBackground(String... strings) {
        try {
            ArrayList<Object> rows = new ArrayList<>();
            switch (mode) {
                case MODE_PLAYLIST_LIVE:
                    for (Object row : store.getStreamPlaylist()) {
                        FavoriteItem item = (FavoriteItem) row;
                        if (keeps(item.name, item.group)) {
                            rows.add(item);
                        }
                    }
                    break;
                case MODE_PLAYLIST_MOVIES:
                    for (Object row : store.getMoviePlaylist()) {
                        MovieItem item = (MovieItem) row;
                        if (keeps(item.name, item.categoryId)) {
                            rows.add(item);
                        }
                    }
                    break;
                case MODE_PLAYLIST_ALL:
                    for (Object row : store.getStreamPlaylist()) {
                        FavoriteItem item = (FavoriteItem) row;
                        if (keeps(item.name, item.group)) {
                            rows.add(item);
                        }
                    }
                    for (Object row : store.getMoviePlaylist()) {
                        MovieItem item = (MovieItem) row;
                        if (keeps(item.name, item.categoryId)) {
                            // Movies are wrapped as FavoriteItem so a mixed page holds one row
                            // type; streams come first, then movies.
                            rows.add(new FavoriteItem(item.name, item.streamId, item.icon, item.categoryId));
                        }
                    }
                    break;
                default:
                    // Any other mode, MODE_LIVE_ALL among them, reads the store's full live list.
                    for (Object row : (List) store.getAllLive()) {
                        FavoriteItem item = (FavoriteItem) row;
                        if (keeps(item.name, null)) {
                            rows.add(item);
                        }
                    }
                    break;
            }
            // Pages count from 1: page 2 gives from = 30 and rows 30 to 59. A page past the end,
            // or page 0 or below (from negative), adds nothing, which the listener reads as the
            // end.
            int from = (page - 1) * PAGE_SIZE;
            for (int i = from; i >= 0 && i < rows.size() && i < from + PAGE_SIZE; i++) {
                results.add(rows.get(i));
            }
            return "1";
        } catch (Exception e) {
            e.printStackTrace();
            // Also covers a row of an unexpected type failing its cast.
            return "0";
        }
    }

    private boolean keeps(String name, String rowGroup) {
        if (!query.isEmpty()) {
            // A search ignores the group and matches the name anywhere in any case; a null name
            // never matches.
            return name != null && name.toLowerCase(Locale.ROOT).contains(query);
        }
        // Without a query, a null group keeps every row; otherwise the row's group must equal it
        // exactly.
        return group == null || group.equals(rowGroup);
    }

    @Override
    public final void onPostExecute(String status) {
        listener.onResult(status, results);
        super.onPostExecute(status);
    }
}
