/*
 * Feeds the series list into MovieAdapter's shared poster tile, using ChannelItem's cover as the
 * poster. Sharing the movie grid's holder type lets both grids use one layout and one set of
 * binding rules. The activity held by SeasonLoader serves as Glide's context for creating, binding
 * and recycling tiles.
 */
package adapter;

import android.view.ViewGroup;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import callback.SeriesCallbacks;

import evderex.player.activity.SeriesActivity;

import model.ChannelItem;

/**
 * The series grid of the series screen: a tile per series (model.ChannelItem) with its cover, name
 * and rating, built over the screen's own list (SeriesActivity.seriesItems), so pages appended to
 * it show once notified. A click hands the tile's position to the callbacks, which open the series.
 * The tiles are the movie grid's (MovieAdapter.newTile).
 */
public final class SeriesAdapter extends SeasonLoader<MovieAdapter.Holder> {

    /**
     * Untyped; every element must be a ChannelItem.
     */
    public final ArrayList items;
    /**
     * Also serves as the tiles' click listener through newTile.
     */
    public final SeriesCallbacks callbacks;

    public SeriesAdapter(SeriesActivity activity, ArrayList items, SeriesCallbacks callbacks) {
        super(activity);
        this.items = items;
        this.callbacks = callbacks;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public MovieAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return MovieAdapter.newTile(parent, callbacks);
    }

    /** A tile leaving the grid drops its cover load. */
    @Override
    public void onViewRecycled(MovieAdapter.Holder holder) {
        // Without this clear, a slow cover could land on a tile that has been reused for another
        // series.
        Glide.with(activity).clear(holder.poster);
        super.onViewRecycled(holder);
    }

    @Override
    public void onBindViewHolder(MovieAdapter.Holder holder, int position) {
        ChannelItem item = (ChannelItem) items.get(position);
        // The cover, not an icon, is the poster for series tiles.
        MovieAdapter.bindTile(activity, holder, item.name, item.rating, item.cover);
    }
}
