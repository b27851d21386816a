/*
 * Movie screen of the playlist browser. It passes the movie title, list type, dispatcher kind 28
 * and page mode to the base, then supplies a grid for the files and a PlaylistMovieCallbacks page
 * listener. Grouping, search and paging all run in the base; this class only exposes movies,
 * movieList and movieAdapter to it.
 */
package evderex.player.activity;

import adapter.MovieAdapter;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.task.ListLoadTask;
import app.task.PlaylistPageTask;

import callback.ActivityHolder;
import callback.PlaylistMovieCallbacks;

import java.util.ArrayList;

import evderex.player.R;
import evderex.player.util.PlayerUtils;

import listener.ListLoadListener;

/**
 * The playlist's movie files: their groups on the left (each once), the chosen group's files,
 * paged, in a grid on the right. The search box lists the files of every group whose name holds
 * the typed text; a file plays in the single-URL player.
 */
public class PlaylistMovieActivity extends PlaylistBrowseActivity {
    // movies holds the listed model.MovieItem rows.
    public ArrayList movies;
    public RecyclerView movieList;
    /**
     * Not created in this class; the base checks itemAdapter for null before notifying it.
     */
    public MovieAdapter movieAdapter;

    public PlaylistMovieActivity() {
        super(R.string.playlist_movies, ListLoadTask.TYPE_PLAYLIST_MOVIES, 28, PlaylistPageTask.MODE_PLAYLIST_MOVIES);
    }

    @Override
    public int setContentViewID() {
        return R.layout.activity_playlist_movie;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        movieList = (RecyclerView) findViewById(R.id.movie_list);
        // Created after super.onCreate, which only posts the group load, so the list exists before
        // that task runs.
        movies = new ArrayList();
        // Five columns on touch devices, six on TV.
        setUpItemList(movieList, new GridLayoutManager(this, PlayerUtils.isTelevision(this) ? 6 : 5), ActivityHolder.KIND_PLAYLIST_MOVIES);
    }

    @Override
    public final ArrayList items() {
        return movies;
    }

    @Override
    public final RecyclerView itemList() {
        return movieList;
    }

    @Override
    public final RecyclerView.Adapter itemAdapter() {
        return movieAdapter;
    }

    @Override
    protected final ListLoadListener pageListener() {
        // Each page load gets a fresh listener of the page kind.
        return new PlaylistMovieCallbacks(this, PlaylistMovieCallbacks.KIND_PAGE);
    }
}
