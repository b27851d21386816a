package callback;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

import adapter.MovieAdapter;

import app.adapter.CategorySelectListener;
import app.adapter.ItemClickListener;

import evderex.player.activity.PlaylistMovieActivity;
import evderex.player.activity.player.PlayerSingleURLActivity;

import listener.ListLoadListener;

import model.MovieItem;

/**
 * The playlist movie screen's callbacks, chosen by kind: 0 a page of movie files loaded
 * (app.task.PlaylistPageTask), 1 a file picked (plays its URL in the single-URL player), 3 a group
 * picked in the category list.
 */
public final class PlaylistMovieCallbacks implements ListLoadListener, ItemClickListener, CategorySelectListener {
    public static final int KIND_PAGE = 0;
    public static final int KIND_PLAY = 1;
    public static final int KIND_CATEGORY = 3;

    public final PlaylistMovieActivity activity;
    public final int kind;

    public PlaylistMovieCallbacks(PlaylistMovieActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    /** The progress bar shows while the grid is still empty; later pages load under the grid. */
    @Override
    public void showDialog() {
        if (activity.movies.isEmpty()) {
            activity.progressBar.setVisibility(View.VISIBLE);
            activity.emptyContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResult(String status, ArrayList items) {
        if (activity.isFinishing()) {
            return;
        }
        activity.progressBar.setVisibility(View.GONE);
        if (status.equals("1") && !items.isEmpty()) {
            activity.movies.addAll(items);
            activity.page++;
            if (!Boolean.TRUE.equals(activity.isPending) || activity.movieAdapter == null) {
                activity.movieAdapter = new MovieAdapter(activity, activity.movies, new PlaylistMovieCallbacks(activity, KIND_PLAY));
                activity.movieList.setAdapter(activity.movieAdapter);
            } else {
                activity.movieAdapter.notifyItemRangeInserted(activity.movies.size() - items.size(), items.size());
            }
        } else {
            // An empty page is the end of the list.
            activity.isLastPage = Boolean.TRUE;
        }
        activity.refreshEmptyState();
        activity.isLoading = Boolean.FALSE;
    }

    /** The file's URL is in streamId. */
    @Override
    public void onItemClick(int position) {
        MovieItem movie = (MovieItem) activity.movies.get(position);
        Intent intent = new Intent(activity, PlayerSingleURLActivity.class);
        intent.putExtra("channel_title", movie.name);
        intent.putExtra("channel_url", movie.streamId);
        activity.startActivity(intent);
    }

    @Override
    public void onPositionSelected(int position) {
        if (activity.selectedPosition != position) {
            activity.loadCategory(position);
        }
    }
}
