/*
 * Handles the live TV screen's buttons. Each button gets its own listener, whose action code is
 * fixed when it is built. The actions open the full-screen player, start or toggle preview
 * playback, flip the current channel's favourite state, open the category dialog, or launch the
 * filter, radio or search screens. Several of them read the shared AppState.channels and
 * selectedChannelIndex, which must describe the channel on screen.
 */
package app.callback;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import evderex.player.activity.FilterActivity;
import evderex.player.activity.LiveTvActivity;
import evderex.player.activity.RadioActivity;
import evderex.player.activity.SearchActivity;
import evderex.player.activity.player.PlayerLiveActivity;
import androidx.media3.common.Player;
import state.AppState;
import app.welmetro.store.ListDialogTask;
import evderex.player.R;

public final class LiveTvClickListener implements View.OnClickListener {
    /**
     * Codes: 0 close, 1 full-screen player, 2 play preview, 3 play/pause, 4 favourite, 5 category
     * dialog, 7 filter, 8 radio. Any other value, 6 included, opens search.
     */
    public final int action;
    public final LiveTvActivity liveActivity;

    public LiveTvClickListener(LiveTvActivity activity, int action) {
        this.action = action;
        this.liveActivity = activity;
    }

    @Override
    public final void onClick(View view) {
        LiveTvActivity activity = this.liveActivity;
        switch (this.action) {
            case 0:
                activity.finish();
                return;
            case 1:
                // This needs a non-empty list and a selection, with -1 meaning none; otherwise the
                // click is ignored.
                if (!AppState.channels.isEmpty() && AppState.selectedChannelIndex != -1) {
                    Player player = LiveTvActivity.player;
                    if (player != null) {
                        // The preview player is paused, not released, before the full-screen
                        // player opens.
                        player.setPlayWhenReady(false);
                    }
                    activity.startActivity(new Intent(activity, PlayerLiveActivity.class));
                    return;
                }
                return;
            case 2:
                activity.logoView.setVisibility(View.GONE);
                activity.setLoading(true);
                activity.playSelectedChannel();
                return;
            case 3:
                Player currentPlayer = LiveTvActivity.player;
                // Inverts the playing state: a playing player gets playWhenReady false and a
                // paused one gets true. The icon is then picked from isPlaying as read right after
                // the call.
                currentPlayer.setPlayWhenReady(!currentPlayer.isPlaying());
                activity.stateIcon.setImageResource(Boolean.TRUE.equals(Boolean.valueOf(LiveTvActivity.player.isPlaying())) ? R.drawable.ic_pause : R.drawable.ic_play);
                return;
            case 4:
                // The bounds check guards the get calls below; with an out-of-range index nothing
                // changes and no toast shows.
                if (AppState.channels != null && AppState.selectedChannelIndex != -1 && AppState.selectedChannelIndex < AppState.channels.size()) {
                    // Favourites sit in recentStore under "fav_live" and are matched by streamId.
                    // If the channel is already there it is removed, otherwise it is added, so
                    // each click flips the state.
                    if (Boolean.TRUE.equals(activity.recentStore.containsItem("fav_live", AppState.channels.get(AppState.selectedChannelIndex).streamId))) {
                        activity.recentStore.removeItem("fav_live", AppState.channels.get(AppState.selectedChannelIndex).streamId);
                        activity.favoriteIcon.setImageResource(R.drawable.ic_favorite_border);
                        Toast.makeText(activity, activity.getString(R.string.favorite_removed), Toast.LENGTH_SHORT).show();
                    } else {
                        activity.recentStore.addItem("fav_live", AppState.channels.get(AppState.selectedChannelIndex), 0);
                        activity.favoriteIcon.setImageResource(R.drawable.ic_favorite);
                        Toast.makeText(activity, activity.getString(R.string.favorite_added), Toast.LENGTH_SHORT).show();
                    }
                }
                return;
            case 5:
                // Nothing is kept from the task; the category choice comes back through a new
                // LiveTvCallbacks.
                new ListDialogTask(activity, 1, new LiveTvCallbacks(activity));
                return;
            case 7:
                activity.startActivity(new Intent(activity, FilterActivity.class));
                return;
            case 8:
                activity.startActivity(new Intent(activity, RadioActivity.class));
                return;
            default:
                Intent intent = new Intent(activity, SearchActivity.class);
                // The extra "page" = "Live" tells the search screen which section to search.
                intent.putExtra("page", "Live");
                activity.startActivity(intent);
                return;
        }
    }
}
