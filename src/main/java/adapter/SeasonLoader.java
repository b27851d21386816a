/*
 * Base adapter that ties a grid to the series screen. It holds the activity so that subclasses can
 * use it as context, and so that a clicked position can be turned into an opened series.
 */
package adapter;

import androidx.recyclerview.widget.RecyclerView;

import evderex.player.activity.SeriesActivity;

import model.ChannelItem;

/**
 * The series grid's adapter as the series screen holds it: a tile opens its series, whose seasons
 * and episodes then load ({@link #loadSeasons}); {@link #cancelLoad()} follows a clearing of the
 * grid's list for another category. {@link SeriesAdapter} is the grid itself.
 */
public abstract class SeasonLoader<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public final SeriesActivity activity;

    protected SeasonLoader(SeriesActivity activity) {
        this.activity = activity;
    }

    /** Opens the series at this position of SeriesActivity.seriesItems: its seasons load. */
    public void loadSeasons(int position) {
        // Out-of-range positions are ignored instead of throwing. For example, position 5 with
        // four series, or -1, returns without opening anything.
        if (position < 0 || position >= activity.seriesItems.size()) {
            return;
        }
        // Every element of seriesItems must be a ChannelItem for this cast to hold.
        activity.openSeries((ChannelItem) activity.seriesItems.get(position));
    }

    /**
     * The list was cleared: the grid is redrawn empty, which recycles its tiles and so cancels
     * the cover images still loading for them (see onViewRecycled).
     */
    public void cancelLoad() {
        notifyDataSetChanged();
    }
}
