/*
 * Routes list, reload, retry and search callbacks into one LiveTvActivity. A position change
 * switches channel, reload and retry run the loading again, and a search pick replaces the shared
 * AppState channel list with the activity's search results and then plays.
 */
package app.callback;

import adapter.ItemClickListener;
import evderex.player.activity.LiveTvActivity;
import listener.PositionListener;
import app.task.ReloadListener;
import loader.RefreshListener;
import state.AppState;

public final class LiveTvCallbacks implements PositionListener, ReloadListener, RefreshListener, ItemClickListener {
    public final LiveTvActivity liveActivity;

    public LiveTvCallbacks(LiveTvActivity activity) {
        this.liveActivity = activity;
    }

    @Override
    public void onItemSelected(final int index) {
        LiveTvActivity activity = this.liveActivity;
        // Picking the position that is already selected does nothing, so the current channel is
        // not reloaded.
        if (activity.selectedIndex != index) {
            activity.selectChannel(index);
        }
    }

    @Override
    public void onReload() {
        this.liveActivity.loadChannelList();
    }

    @Override
    public void onRetry() {
        LiveTvActivity activity = this.liveActivity;
        // Retry selects the current index again, which repeats the same selection with no equality
        // check.
        activity.selectChannel(activity.selectedIndex);
    }

    @Override
    public void onSearchResultSelected(final int position) {
        LiveTvActivity activity = this.liveActivity;
        try {
            // The index is stored before the list is swapped, so it must index into searchResults,
            // which then become AppState.channels.
            AppState.selectedChannelIndex = position;
            if (!AppState.channels.isEmpty()) {
                AppState.channels.clear();
            }
            AppState.channels.addAll(activity.searchResults);
            activity.playSelectedChannel();
        } catch (Exception e) {
            // Any failure is only printed, and playback is skipped for that click.
            e.printStackTrace();
        }
    }
}
