/*
 * The movie-file version of the shared playlist page callbacks. It builds the movie adapter the
 * base class installs after a page loads. A clicked file plays by starting the single-URL player
 * with the file's name and URL.
 */
package callback;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import adapter.MovieAdapter;

import listener.ItemClickListener;

import evderex.player.activity.PlaylistMovieActivity;
import evderex.player.activity.player.PlayerSingleURLActivity;

import model.MovieItem;

/**
 * The playlist movie screen's callbacks, chosen by kind: 0 a page of movie files loaded
 * (app.task.PlaylistPageTask), 1 a file picked (plays its URL in the single-URL player), 3 a group
 * picked in the category list.
 */
public final class PlaylistMovieCallbacks extends PlaylistPageCallbacks<PlaylistMovieActivity> implements ItemClickListener {

    public PlaylistMovieCallbacks(PlaylistMovieActivity activity, int kind) {
        super(activity, kind);
    }

    @Override
    protected RecyclerView.Adapter newAdapter() {
        // The adapter's clicks go to a new instance with KIND_PLAY, whose onItemClick is below.
        // The adapter is also kept in activity.movieAdapter.
        activity.movieAdapter = new MovieAdapter(activity, activity.movies, new PlaylistMovieCallbacks(activity, KIND_PLAY));
        return activity.movieAdapter;
    }

    /** The file's URL is in streamId. */
    @Override
    public void onItemClick(int position) {
        // Reads from activity.movies, the same list the adapter shows, so position matches the
        // clicked row. Each entry must be a MovieItem.
        MovieItem movie = (MovieItem) activity.movies.get(position);
        Intent intent = new Intent(activity, PlayerSingleURLActivity.class);
        intent.putExtra("channel_title", movie.name);
        // These are the same extra keys the playlist filter screen uses, so both paths open the
        // player the same way.
        intent.putExtra("channel_url", movie.streamId);
        activity.startActivity(intent);
    }
}
