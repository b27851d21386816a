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

import app.adapter.ItemClickListener;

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
        return items == null ? 0 : items.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_movie, parent, false);
        final Holder holder = new Holder(view);
        view.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                listener.onItemClick(position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        MovieItem item = (MovieItem) items.get(position);
        holder.name.setText(item.name);
        if (PlayerUtils.isEmptyText(item.rating)) {
            holder.rating.setVisibility(View.GONE);
        } else {
            holder.rating.setVisibility(View.VISIBLE);
            holder.rating.setText(item.rating);
        }
        if (PlayerUtils.isEmptyText(item.icon)) {
            Glide.with(context).clear(holder.poster);
            holder.poster.setImageResource(R.drawable.bg_movie_poster);
        } else {
            Glide.with(context).load(item.icon).placeholder(R.drawable.bg_movie_poster)
                    .error(R.drawable.bg_movie_poster).into(holder.poster);
        }
    }
}
