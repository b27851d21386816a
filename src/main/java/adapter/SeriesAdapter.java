package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import callback.SeriesCallbacks;

import evderex.player.R;
import evderex.player.activity.SeriesActivity;
import evderex.player.util.PlayerUtils;

import model.ChannelItem;

/**
 * The series grid of the series screen: a tile per series (model.ChannelItem) with its cover, name
 * and rating, built over the screen's own list (SeriesActivity.seriesItems), so pages appended to
 * it show once notified. A click hands the tile's position to the callbacks, which open the series.
 */
public final class SeriesAdapter extends SeasonLoader<SeriesAdapter.Holder> {

    public final ArrayList items;
    public final SeriesCallbacks callbacks;

    public SeriesAdapter(SeriesActivity activity, ArrayList items, SeriesCallbacks callbacks) {
        super(activity);
        this.items = items;
        this.callbacks = callbacks;
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        public final ImageView cover;
        public final TextView name;
        public final TextView rating;

        public Holder(View view) {
            super(view);
            cover = (ImageView) view.findViewById(R.id.iv_movie_poster);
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
        // The poster tile of the movie grid serves the series grid too.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_movie, parent, false);
        final Holder holder = new Holder(view);
        view.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                callbacks.onItemClick(position);
            }
        });
        return holder;
    }

    /** A tile leaving the grid drops its cover load. */
    @Override
    public void onViewRecycled(Holder holder) {
        Glide.with(activity).clear(holder.cover);
        super.onViewRecycled(holder);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ChannelItem item = (ChannelItem) items.get(position);
        holder.name.setText(item.name);
        if (PlayerUtils.isEmptyText(item.rating)) {
            holder.rating.setVisibility(View.GONE);
        } else {
            holder.rating.setVisibility(View.VISIBLE);
            holder.rating.setText(item.rating);
        }
        if (PlayerUtils.isEmptyText(item.cover)) {
            Glide.with(activity).clear(holder.cover);
            holder.cover.setImageResource(R.drawable.bg_movie_poster);
        } else {
            Glide.with(activity).load(item.cover).placeholder(R.drawable.bg_movie_poster)
                    .error(R.drawable.bg_movie_poster).into(holder.cover);
        }
    }
}
