/*
 * Runs on an AsyncTask. onPreExecute calls the listener's onStart, doInBackground fills the
 * categories list from PlaylistStore kind 26 (the store AccountFetchTask writes), and
 * onPostExecute hands the list and a success flag to onLoaded. On an exception the flag is false
 * and the list is empty, because each branch adds its whole result in one addAll call after the
 * getter returns.
 */
package app.task;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;

import app.welmetro.store.PlaylistStore;

import loader.CategoryLoadListener;

/**
 * Reads a section's categories from the signed-in account's catalogue store off the UI thread and
 * hands them to the listener. type 1 is live TV (the live TV screen's category list), 2 movies,
 * 3 series, 4 the playlist's stream groups, 5 its movie file groups.
 */
public final class ListLoadTask extends AsyncTask<String, Void, Boolean> {

    public static final int TYPE_LIVE = 1;
    public static final int TYPE_MOVIES = 2;
    public static final int TYPE_SERIES = 3;
    /** The groups of an M3U playlist's streams, and of its movie files. */
    public static final int TYPE_PLAYLIST_LIVE = 4;
    public static final int TYPE_PLAYLIST_MOVIES = 5;

    public final PlaylistStore store;
    public final int type;
    public final CategoryLoadListener listener;
    /**
     * Filled only in doInBackground and read only in onPostExecute, which AsyncTask runs after it,
     * so the list is complete when the listener receives it. An AsyncTask executes only once, so
     * the list never mixes two loads.
     */
    public final ArrayList<Object> categories = new ArrayList<>();

    public ListLoadTask(Context context, int type, CategoryLoadListener listener) {
        this.store = new PlaylistStore(context, 26);
        this.type = type;
        this.listener = listener;
    }

    @Override
    public final void onPreExecute() {
        listener.onStart();
        super.onPreExecute();
    }

    @Override
    public final Boolean doInBackground(String... strings) {
        try {
            // Type 1 and any unknown type fall to the default and load the live TV categories.
            switch (type) {
                case TYPE_MOVIES:
                    categories.addAll(store.getMovieCategories());
                    break;
                case TYPE_SERIES:
                    categories.addAll(store.getSeriesCategories());
                    break;
                case TYPE_PLAYLIST_LIVE:
                    // The playlist groups are requested with the same numbers as the type, 4 and
                    // 5.
                    categories.addAll(store.getPlaylistGroups(4));
                    break;
                case TYPE_PLAYLIST_MOVIES:
                    categories.addAll(store.getPlaylistGroups(5));
                    break;
                default:
                    categories.addAll(store.getLiveCategories());
                    break;
            }
            return Boolean.TRUE;
        } catch (Exception e) {
            e.printStackTrace();
            return Boolean.FALSE;
        }
    }

    @Override
    public final void onPostExecute(Boolean success) {
        listener.onLoaded(categories, success);
        super.onPostExecute(success);
    }
}
