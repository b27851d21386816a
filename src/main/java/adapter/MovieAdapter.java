/*
 * Builds and binds poster tiles for a movie grid, and exposes tile creation and binding as static
 * helpers so another grid can reuse the same layout and rules. onCreateViewHolder delegates to
 * newTile. onBindViewHolder casts the element to MovieItem and hands its name, rating and icon to
 * bindTile. The list is held by reference, so the positions the listener receives index the list
 * the caller owns.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import listener.ItemClickListener;

import callback.RecyclerHelper;

import evderex.player.R;
import evderex.player.util.PlayerUtils;

import model.MovieItem;

/**
 * The movie grid of the movies screen: a tile per movie (model.MovieItem) with its poster, name
 * and rating. A click tells the listener the movie's position in the list the adapter lists, which
 * is the screen's own list (MovieActivity.movies), so the screen can look the movie up there.
 */
public final class MovieAdapter extends RecyclerView.Adapter<MovieAdapter.Holder> {

    public final Context context;
    /**
     * Untyped; every element must be a MovieItem.
     */
    public final ArrayList items;
    public final ItemClickListener listener;

    public MovieAdapter(Context context, ArrayList items, ItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        public final ImageView poster;
        public final TextView name;
        public final TextView rating;

        public Holder(View view) {
            super(view);
            poster = (ImageView) view.findViewById(R.id.iv_movie_poster);
            name = (TextView) view.findViewById(R.id.tv_movie_name);
            rating = (TextView) view.findViewById(R.id.tv_movie_rating);
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows an empty grid.
        return items == null ? 0 : items.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The listener is captured per tile when the tile is created.
        return newTile(parent, listener);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        MovieItem item = (MovieItem) items.get(position);
        // The movie's icon string is the poster source handed to Glide.
        bindTile(context, holder, item.name, item.rating, item.icon);
    }

    /** A poster tile (item_movie, the series grid's too); a click hands its position to the listener. */
    public static Holder newTile(ViewGroup parent, ItemClickListener listener) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_movie, parent, false);
        Holder holder = new Holder(view);
        RecyclerHelper.onClick(view, holder, listener);
        return holder;
    }

    /** A tile's name, rating (hidden when empty) and poster (the placeholder when there is none). */
    public static void bindTile(Context context, Holder holder, String name, String rating, String poster) {
        holder.name.setText(name);
        // Visibility is set in both branches because tiles are recycled: a tile that hid an empty
        // rating must show "7.5" again for the next movie. For example, "" gives GONE and "7.5"
        // gives VISIBLE with that text.
        if (PlayerUtils.isEmptyText(rating)) {
            holder.rating.setVisibility(View.GONE);
        } else {
            holder.rating.setVisibility(View.VISIBLE);
            holder.rating.setText(rating);
        }
        if (PlayerUtils.isEmptyText(poster)) {
            // Clearing cancels any load still running for this reused view, so a late poster
            // cannot overwrite the placeholder.
            Glide.with(context).clear(holder.poster);
            holder.poster.setImageResource(R.drawable.bg_movie_poster);
        } else {
            // The placeholder shows while loading and the same drawable replaces a failed load, so
            // a tile never keeps the previous movie's poster.
            Glide.with(context).load(poster).placeholder(R.drawable.bg_movie_poster)
                    .error(R.drawable.bg_movie_poster).into(holder.poster);
        }
    }
}
