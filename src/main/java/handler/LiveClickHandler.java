/*
 * Starts CatchUpEpgActivity for a tapped stream of CatchUpLiveActivity's list. It passes the
 * stream's id, name and icon as extras.
 */
package handler;

import android.content.Intent;

import evderex.player.activity.catchup.CatchUpEpgActivity;
import evderex.player.activity.catchup.CatchUpLiveActivity;
import listener.ItemClickListener;
import model.FavoriteItem;

/** An archived channel picked on the catch-up channel list: its programmes by day open. */
public final class LiveClickHandler implements ItemClickListener {
    public final CatchUpLiveActivity activity;

    public LiveClickHandler(CatchUpLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(int position) {
        // position indexes activity.streams, and that entry must be a FavoriteItem or the cast
        // fails.
        FavoriteItem channel = (FavoriteItem) activity.streams.get(position);
        Intent intent = new Intent(activity, CatchUpEpgActivity.class);
        intent.putExtra("stream_id", channel.streamId);
        intent.putExtra("stream_name", channel.name);
        intent.putExtra("stream_icon", channel.streamIcon);
        activity.startActivity(intent);
    }
}
