/*
 * Searches by the "page" extra: live channels and movies go to StoreSearchTask against the local
 * store, series to DataTask, and both report through searchCallback. searchCallback shows the
 * spinner on start and passes the found list to showResults, which replaces results and refreshes
 * the list and the empty text. ResultAdapter reads results directly and sends taps to openResult,
 * which picks playing, details or the series screen by the row's class. EditorActionListener kind
 * 7 is attached to the search box.
 */
package evderex.player.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.callback.EditorActionListener;
import app.callback.ListCallbackMovie;
import app.task.DataTask;
import app.welmetro.store.PlaylistStore;
import callback.RecyclerHelper;
import evderex.player.R;
import evderex.player.activity.player.PlayerLiveActivity;
import model.ChannelItem;
import model.FavoriteItem;
import model.MovieItem;
import state.AppState;

/**
 * Searches the signed-in account's catalogue by part of a name. The extra "page" picks what is
 * searched: "Live" the live channels, "Movie" the movies, anything else the series (app.task.DataTask
 * mode 0). The store's rule applies: a query of one letter finds nothing. The search runs on the
 * keyboard's search action (EditorActionListener 7). A live result plays the channel; a movie
 * opens its details; a series opens the series screen.
 */
public class SearchActivity extends ListScreenActivity {

    public static final int INITIAL_FLAG = 0;

    public String page;
    public EditText searchEdit;
    public RecyclerView resultList;
    public TextView emptyView;
    public View loadingView;
    /**
     * The one list the adapter reads; it changes only inside showResults, which then notifies the
     * adapter.
     */
    public final ArrayList results = new ArrayList();

    /** Hears the searches: the spinner while one runs, then its results. */
    public final ListCallbackMovie searchCallback = new ListCallbackMovie() {
        @Override
        public void onStart() {
            loadingView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onResult(String status, ArrayList found) {
            // status is not checked; a failed store search arrives with an empty list and so shows
            // the no-result text.
            showResults(found);
        }
    };

    @Override
    public final int setContentViewID() {
        return R.layout.activity_search;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        page = getIntent().getStringExtra("page");
        ((TextView) findViewById(R.id.tv_title)).setText("Live".equals(page) ? R.string.search_live
                : "Movie".equals(page) ? R.string.search_movies : R.string.search_series);

        emptyView = findViewById(R.id.tv_search_empty);
        loadingView = findViewById(R.id.search_loading);
        resultList = setupList(R.id.search_results, new LinearLayoutManager(this));
        // The adapter reads the activity's results, so later searches need only
        // notifyDataSetChanged.
        resultList.setAdapter(new ResultAdapter(this));

        searchEdit = findViewById(R.id.searchEdit);
        searchEdit.setOnEditorActionListener(new EditorActionListener(this, 7));
        searchEdit.requestFocus();
    }

    /** Searches for the text of the search box. */
    public final void performSearch() {
        String query = searchEdit.getText().toString();
        // Only the exact strings "Live" and "Movie" use the store; null or any other value
        // searches series.
        if ("Live".equals(page) || "Movie".equals(page)) {
            // The flag is true for "Live" and false for "Movie".
            new StoreSearchTask(this, "Live".equals(page), query).execute(new String[0]);
        } else {
            new DataTask(this, query, searchCallback).execute(new String[0]);
        }
    }

    /** The results of a search, or the no-result text. */
    public final void showResults(ArrayList found) {
        // The spinner is hidden even when the screen is finishing; the list is then left
        // untouched.
        loadingView.setVisibility(View.GONE);
        if (isFinishing()) {
            return;
        }
        results.clear();
        // The found rows are copied in, so the task's list is not the one the adapter reads.
        results.addAll(found);
        resultList.getAdapter().notifyDataSetChanged();
        emptyView.setVisibility(results.isEmpty() ? View.VISIBLE : View.GONE);
        resultList.setVisibility(results.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /** Opens a result: plays a channel, shows a movie's details, opens the series screen. */
    public final void openResult(int position) {
        Object item = results.get(position);
        if (item instanceof FavoriteItem) {
            // The whole result list is copied into AppState.channels and the index set, so
            // PlayerLiveActivity receives both through shared static state; the cast expects every
            // row to be a FavoriteItem, as on a live search.
            AppState.channels.clear();
            for (Object result : results) {
                AppState.channels.add((FavoriteItem) result);
            }
            AppState.selectedChannelIndex = position;
            startActivity(new Intent(this, PlayerLiveActivity.class));
        } else if (item instanceof MovieItem) {
            MovieItem movie = (MovieItem) item;
            Intent intent = new Intent(this, DetailsMovieActivity.class);
            intent.putExtra("stream_id", movie.streamId);
            intent.putExtra("stream_name", movie.name);
            intent.putExtra("stream_icon", movie.icon);
            intent.putExtra("stream_rating", movie.rating);
            startActivity(intent);
        } else if (item instanceof ChannelItem) {
            // Series rows are ChannelItem and only their series id is passed on.
            Intent intent = new Intent(this, SeriesActivity.class);
            intent.putExtra("series_id", ((ChannelItem) item).seriesId);
            startActivity(intent);
        }
    }

    /** The live channel or movie search of the catalogue store, reported like DataTask mode 0. */
    public static final class StoreSearchTask extends AsyncTask<String, Void, String> {
        /**
         * Held so the task can report to the screen's callback when it ends.
         */
        public final SearchActivity activity;
        public final boolean live;
        public final String query;
        public final PlaylistStore store;
        public final ArrayList<Object> found = new ArrayList<>();

        public StoreSearchTask(SearchActivity activity, boolean live, String query) {
            this.activity = activity;
            this.live = live;
            this.query = query;
            // Each task opens its own store instance.
            this.store = new PlaylistStore(activity, 26);
        }

        @Override
        public final void onPreExecute() {
            activity.searchCallback.onStart();
            super.onPreExecute();
        }

        @Override
        public final String doInBackground(String... strings) {
            // Runs off the main thread; an exception is printed and reported as "0" with found
            // still empty.
            try {
                found.addAll(live ? store.searchLive(query) : store.searchMovies(query));
                return "1";
            } catch (Exception e) {
                e.printStackTrace();
                return "0";
            }
        }

        @Override
        public final void onPostExecute(String status) {
            // Runs on the main thread, so showResults can touch the views.
            activity.searchCallback.onResult(status, found);
            super.onPostExecute(status);
        }
    }

    /** The result rows: number, picture and name of a channel, movie or series. */
    public static final class ResultAdapter extends RecyclerView.Adapter<ResultAdapter.Holder> {
        public final SearchActivity activity;

        public ResultAdapter(SearchActivity activity) {
            this.activity = activity;
        }

        public static final class Holder extends RecyclerView.ViewHolder {
            public final TextView number;
            public final ImageView logo;
            public final TextView name;

            public Holder(View view) {
                super(view);
                number = view.findViewById(R.id.tv_channel_number);
                logo = view.findViewById(R.id.iv_channel_logo);
                name = view.findViewById(R.id.tv_channel_name);
            }
        }

        @Override
        public int getItemCount() {
            return activity.results.size();
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_channel, parent, false);
            Holder holder = new Holder(view);
            RecyclerHelper.onClick(view, holder, activity::openResult);
            return holder;
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            Object item = activity.results.get(position);
            // Rows of any other class show an empty name and picture.
            String name = "";
            String picture = "";
            if (item instanceof FavoriteItem) {
                name = ((FavoriteItem) item).name;
                picture = ((FavoriteItem) item).streamIcon;
            } else if (item instanceof MovieItem) {
                name = ((MovieItem) item).name;
                picture = ((MovieItem) item).icon;
            } else if (item instanceof ChannelItem) {
                name = ((ChannelItem) item).name;
                picture = ((ChannelItem) item).cover;
            }
            // Numbers count from 1, so position 0 shows "1".
            holder.number.setText(String.valueOf(position + 1));
            holder.name.setText(name);
            RecyclerHelper.loadLogo(holder.logo, picture);
        }
    }
}
