/*
 * Opens the single-URL player for the entry clicked on the playlist filter screen, passing the
 * entry's name and streamId as intent extras.
 */
package callback;

import android.content.Intent;

import listener.ItemClickListener;

import evderex.player.activity.FilterPlaylistActivity;
import evderex.player.activity.player.PlayerSingleURLActivity;

import model.FavoriteItem;

/**
 * An entry picked on the playlist filter screen (kind 4): its URL (streamId) plays in the
 * single-URL player, whether it is a stream or a movie file.
 */
public final class PlaylistFilterItemListener implements ItemClickListener {
    public final FilterPlaylistActivity activity;
    public final int kind;

    public PlaylistFilterItemListener(FilterPlaylistActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onItemClick(int position) {
        // Position indexes the activity's current items, and the row must be a FavoriteItem or the
        // cast throws.
        FavoriteItem entry = (FavoriteItem) activity.items.get(position);
        Intent intent = new Intent(activity, PlayerSingleURLActivity.class);
        // The player finds both values under these two keys, so renaming a key here means renaming
        // it where it is read.
        intent.putExtra("channel_title", entry.name);
        intent.putExtra("channel_url", entry.streamId);
        activity.startActivity(intent);
    }
}
