/*
 * Runs a deferred step on the live TV screen, chosen by action. 0 resets paging and reopens the
 * channel list or player. 1 reloads the channel list. Any other value starts a category load,
 * whose results reach LiveTvDialogCallbacks with action 0.
 */
package app.callback;

import evderex.player.activity.LiveTvActivity;
import app.task.ListLoadTask;

public final class LiveTvRunnable implements Runnable {
    public final int action;
    public final LiveTvActivity liveActivity;

    public LiveTvRunnable(LiveTvActivity activity, int action) {
        this.action = action;
        this.liveActivity = activity;
    }

    @Override
    public final void run() {
        LiveTvActivity activity = this.liveActivity;
        switch (this.action) {
            case 0:
                // All three paging flags go to false and page to 1, so the next load starts from
                // the first page with nothing pending.
                Boolean _false = Boolean.FALSE;
                activity.isLoading = _false;
                activity.isLoadMore = _false;
                activity.isLastPage = _false;
                activity.page = 1;
                activity.openChannelOrPlayer();
                return;
            case 1:
                activity.loadChannelList();
                return;
            default:
                // A fresh task is built on every run, and its progress and results go to the
                // category-load callbacks.
                new ListLoadTask(activity, 1, new LiveTvDialogCallbacks(activity, 0)).execute(new String[0]);
                return;
        }
    }
}
