package callback;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

import adapter.DateAdapter;
import adapter.ItemClickListener;

import app.adapter.CategorySelectListener;

import evderex.player.activity.PlaylistLiveTvActivity;
import evderex.player.activity.player.PlayerLiveActivity;

import listener.ListLoadListener;

import model.FavoriteItem;

import state.AppState;

/**
 * The playlist live screen's callbacks, chosen by kind: 0 a page of streams loaded
 * (app.task.PlaylistPageTask), 1 a stream picked (plays it in the live player: for a playlist
 * login the stream id is the whole URL), 3 a group picked in the category list.
 */
public final class PlaylistLiveTvCallbacks implements ListLoadListener, ItemClickListener, CategorySelectListener {
    public static final int KIND_PAGE = 0;
    public static final int KIND_PLAY = 1;
    public static final int KIND_CATEGORY = 3;

    public final PlaylistLiveTvActivity activity;
    public final int kind;

    public PlaylistLiveTvCallbacks(PlaylistLiveTvActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    /** The progress bar shows while the list is still empty; later pages load under the list. */
    @Override
    public void showDialog() {
        if (activity.channels.isEmpty()) {
            activity.progressBar.setVisibility(View.VISIBLE);
            activity.emptyContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResult(String status, ArrayList items) {
        if (activity.isFinishing()) {
            return;
        }
        activity.progressBar.setVisibility(View.GONE);
        if (status.equals("1") && !items.isEmpty()) {
            activity.channels.addAll(items);
            activity.page++;
            if (!Boolean.TRUE.equals(activity.isPending) || activity.channelAdapter == null) {
                activity.channelAdapter = new DateAdapter(activity.channels, new PlaylistLiveTvCallbacks(activity, KIND_PLAY), DateAdapter.MODE_CHANNELS);
                activity.channelList.setAdapter(activity.channelAdapter);
            } else {
                activity.channelAdapter.notifyItemRangeInserted(activity.channels.size() - items.size(), items.size());
            }
        } else {
            // An empty page is the end of the list.
            activity.isLastPage = Boolean.TRUE;
        }
        activity.refreshEmptyState();
        activity.isLoading = Boolean.FALSE;
    }

    @Override
    public void onSearchResultSelected(int position) {
        AppState.channels.clear();
        for (Object channel : activity.channels) {
            AppState.channels.add((FavoriteItem) channel);
        }
        AppState.selectedChannelIndex = position;
        activity.startActivity(new Intent(activity, PlayerLiveActivity.class));
    }

    @Override
    public void onPositionSelected(int position) {
        if (activity.selectedPosition != position) {
            activity.loadCategory(position);
        }
    }
}
