/*
 * Builds a list of movies or series off the UI thread for a catalogue screen, chosen by mode and
 * type. Types 1 and 2 read favourites and recent items from the local database, type 3 takes up to
 * 50 items sorted newest first, and any other type returns one 15-item page of a category. A
 * stored order setting can reverse the list. Results gather in the shared results list, and
 * onPostExecute passes that list with "1" or "0" to the listener given at construction.
 */
package app.task;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Collections;

import app.welmetro.store.PlaylistStore;

import evderex.player.activity.MovieActivity;
import evderex.player.activity.SeriesActivity;
import evderex.player.dispatch.TaskDispatcher;
import evderex.player.util.PlayerUtils;

import model.MovieItem;

import sort.ItemComparator;
import action.ActionCallback;
import database.LocalDatabase;

public final class LoadListTask extends AsyncTask<String, Void, String> {

    /**
     * Playlist store supplying the full catalogue and the order settings kept in its data
     * preferences.
     */
    public final PlaylistStore db;
    /**
     * Local database holding the favourite and recent tables.
     */
    public final LocalDatabase store;
    /**
     * Filled in doInBackground and read in onPostExecute; it is never cleared, so each load needs
     * a new task.
     */
    public final ArrayList<Object> results = new ArrayList<>();

    /**
     * 1 favourites, 2 recent, 3 newest, and any other value the category named in category.
     */
    public final int type;
    public final Object listener;
    public final String category;
    /**
     * One-based page number, used only for category lists.
     */
    public final int page;
    // 0 loads movies, 1 loads series
    public final int mode;

    /**
     * Movie mode; the callback receives onStart and onResult.
     */
    public LoadListTask(MovieActivity movieActivity, int page, String category, int type, ActionCallback listener) {
        mode = 0;
        this.listener = listener;
        this.type = type;
        this.category = category;
        this.page = page;
        db = new PlaylistStore(movieActivity, 26);
        store = new LocalDatabase(movieActivity);
    }

    /**
     * Series mode; the dispatcher shows its dialog first and then receives the result.
     */
    public LoadListTask(SeriesActivity seriesActivity, int page, String category, int type, TaskDispatcher listener) {
        mode = 1;
        this.listener = listener;
        this.type = type;
        this.category = category;
        this.page = page;
        db = new PlaylistStore(seriesActivity, 26);
        store = new LocalDatabase(seriesActivity);
    }

    @Override
    public final void onPreExecute() {
        switch (mode) {
            case 0:
                ((ActionCallback) listener).onStart();
                super.onPreExecute();
                return;
            default:
                ((TaskDispatcher) listener).showDialog();
                super.onPreExecute();
                return;
        }
    }

    @Override
    public final String doInBackground(String... strings) {
        switch (mode) {
            case 0:
                try {
                    switch (type) {
                        case 1:
                            // movie_order (default false) is passed on to the database query for
                            // favourites and recent items.
                            results.addAll(store.getMovies("fav_movie", ((SharedPreferences) db.data).getBoolean("movie_order", false)));
                            break;
                        case 2:
                            results.addAll(store.getMovies("recent_movie", ((SharedPreferences) db.data).getBoolean("movie_order", false)));
                            break;
                        case 3:
                            ArrayList<MovieItem> latest = new ArrayList<>();
                            for (MovieItem item : (ArrayList<MovieItem>) db.getMovies()) {
                                // Only movies with a non-empty added value take part in the newest
                                // list.
                                if (!PlayerUtils.isEmptyText(item.added)) {
                                    latest.add(item);
                                }
                            }
                            ArrayList<MovieItem> data_movie = new ArrayList<>(latest);
                            if (!data_movie.isEmpty()) {
                                // Sorted with comparator 6, reversed and cut to 50; when
                                // movie_order is set, those 50 are reversed once more.
                                Collections.sort(data_movie, new ItemComparator(6));
                                Collections.reverse(data_movie);
                                int limit_data = Math.min(50, data_movie.size());
                                for (int i = 0; i < limit_data; i++) {
                                    results.add(data_movie.get(i));
                                }
                                if (((SharedPreferences) db.data).getBoolean("movie_order", false)) {
                                    if (!results.isEmpty()) {
                                        Collections.reverse(results);
                                    }
                                }
                            }
                            break;
                        default:
                            ArrayList<MovieItem> in_category = new ArrayList<>();
                            for (MovieItem item : (ArrayList<MovieItem>) db.getMovies()) {
                                // Selects the movies whose category id equals category, keeping
                                // catalogue order.
                                if (item.categoryId.equals(category)) {
                                    in_category.add(item);
                                }
                            }
                            ArrayList<MovieItem> data_live_cat = new ArrayList<>(in_category);
                            if (((SharedPreferences) db.data).getBoolean("movie_order", false)) {
                                Collections.reverse(data_live_cat);
                            }
                            if (!data_live_cat.isEmpty()) {
                                // Page p covers indexes (p-1)*15 through the next 15: for 40
                                // items, page 2 gives 15 to 29 and page 3 gives 30 to 39.
                                int start = (page - 1) * 15;
                                int end = Math.min(start + 15, data_live_cat.size());
                                for (int i = start; i < end; i++) {
                                    results.add(data_live_cat.get(i));
                                }
                            }
                            break;
                    }
                    return "1";
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return "0";
            default:
                try {
                    switch (type) {
                        case 1:
                            // The series order comes from getSeriesOrder rather than the
                            // movie_order key.
                            results.addAll(store.getSeries("fav_series", db.getSeriesOrder()));
                            break;
                        case 2:
                            results.addAll(store.getSeries("recent_series", db.getSeriesOrder()));
                            break;
                        case 3:
                            ArrayList<Object> data_series = new ArrayList<>(db.getAllSeries());
                            if (!data_series.isEmpty()) {
                                // As for movies, but with comparator 7 and without the added
                                // filter: reversed, cut to 50, then reversed again when the series
                                // order is set.
                                Collections.sort(data_series, new ItemComparator(7));
                                Collections.reverse(data_series);
                                int limit_data = Math.min(50, data_series.size());
                                // addAll copies the subList view's elements into results.
                                results.addAll(data_series.subList(0, limit_data));
                                if (db.getSeriesOrder()) {
                                    if (!results.isEmpty()) {
                                        Collections.reverse(results);
                                    }
                                }
                            }
                            break;
                        default:
                            ArrayList<Object> data_series_cat = new ArrayList<>(db.getSeriesByCategory(category));
                            if (db.getSeriesOrder()) {
                                Collections.reverse(data_series_cat);
                            }
                            if (!data_series_cat.isEmpty()) {
                                // Same paging as for movies: a page past the end adds nothing.
                                int start = Math.min((page - 1) * 15, data_series_cat.size());
                                int end = Math.min(start + 15, data_series_cat.size());
                                results.addAll(data_series_cat.subList(start, end));
                            }
                            break;
                    }
                    return "1";
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return "0";
        }
    }

    @Override
    public final void onPostExecute(String result) {
        switch (mode) {
            case 0:
                ((ActionCallback) listener).onResult(result, results);
                super.onPostExecute(result);
                return;
            default:
                ((TaskDispatcher) listener).onResult(result, results);
                super.onPostExecute(result);
                return;
        }
    }

}
