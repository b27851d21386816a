/*
 * The live-stream version of the shared playlist page callbacks. It builds the channel adapter
 * that the base class installs when a page loads. A picked stream is handled by copying the
 * screen's channels into the shared AppState list, recording the index and starting the live
 * player.
 */
package callback;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import adapter.DateAdapter;
import adapter.ItemClickListener;

import evderex.player.activity.PlaylistLiveTvActivity;
import evderex.player.activity.player.PlayerLiveActivity;

import model.FavoriteItem;

import state.AppState;

/**
 * The playlist live screen's callbacks, chosen by kind: 0 a page of streams loaded
 * (app.task.PlaylistPageTask), 1 a stream picked (plays it in the live player: for a playlist
 * login the stream id is the whole URL), 3 a group picked in the category list.
 */
public final class PlaylistLiveTvCallbacks extends PlaylistPageCallbacks<PlaylistLiveTvActivity> implements ItemClickListener {

    public PlaylistLiveTvCallbacks(PlaylistLiveTvActivity activity, int kind) {
        super(activity, kind);
    }

    @Override
    protected RecyclerView.Adapter newAdapter() {
        // Row clicks go to a fresh instance of this class with KIND_PLAY. The new adapter is
        // stored in activity.channelAdapter as well as returned.
        activity.channelAdapter = new DateAdapter(activity.channels, new PlaylistLiveTvCallbacks(activity, KIND_PLAY), DateAdapter.MODE_CHANNELS);
        return activity.channelAdapter;
    }

    @Override
    public void onSearchResultSelected(int position) {
        // The whole listed channel set becomes the shared list, not just the picked row. Position
        // indexes this copy, which keeps the listed order, and each entry must be a FavoriteItem.
        AppState.channels.clear();
        for (Object channel : activity.channels) {
            AppState.channels.add((FavoriteItem) channel);
        }
        AppState.selectedChannelIndex = position;
        activity.startActivity(new Intent(activity, PlayerLiveActivity.class));
    }
}
