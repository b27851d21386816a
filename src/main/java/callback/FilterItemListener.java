/*
 * Turns a click on a filtered channel row into live playback. It copies the filter screen's
 * current items into the shared AppState channel list, records the clicked index there and starts
 * the live player activity.
 */
package callback;

import android.content.Intent;

import listener.ItemClickListener;

import evderex.player.activity.FilterActivity;
import evderex.player.activity.player.PlayerLiveActivity;

import model.FavoriteItem;

import state.AppState;

/**
 * A channel picked on the filter screen (kind 2): the filtered channels become the live player's
 * list and the picked one plays.
 */
public final class FilterItemListener implements ItemClickListener {
    public final FilterActivity activity;
    public final int kind;

    public FilterItemListener(FilterActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onItemClick(int position) {
        // The shared list is cleared first so it holds exactly the filtered items, in their order.
        // Position indexes into this copy. Every item must be a FavoriteItem, or the cast throws
        // ClassCastException.
        AppState.channels.clear();
        for (Object channel : activity.items) {
            AppState.channels.add((FavoriteItem) channel);
        }
        AppState.selectedChannelIndex = position;
        activity.startActivity(new Intent(activity, PlayerLiveActivity.class));
    }
}
