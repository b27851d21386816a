/*
 * Forwards a tile click in the series grid to the activity's seasonLoader with the tile's
 * position. The kind is stored but never read.
 */
package callback;

import listener.ItemClickListener;

import evderex.player.activity.SeriesActivity;

/**
 * The series grid's tile clicks (kind 0, the only kind): the clicked series of
 * SeriesActivity.seriesItems opens, i.e. its seasons and episodes load.
 */
public final class SeriesCallbacks implements ItemClickListener {

    public final SeriesActivity activity;
    public final int kind;

    public SeriesCallbacks(SeriesActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onItemClick(int position) {
        // With no season loader set, the click does nothing.
        if (activity.seasonLoader != null) {
            activity.seasonLoader.loadSeasons(position);
        }
    }
}
