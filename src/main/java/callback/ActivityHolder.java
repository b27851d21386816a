package callback;

import android.os.Handler;
import android.os.Looper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.UiTaskRunnable;

import evderex.player.activity.LiveTvActivity;
import evderex.player.activity.SeriesActivity;

/**
 * Endless paging of a screen's item list: when the user scrolls down to the last rows and no page
 * is loading, the screen is told to load its next page (posted as a {@link UiTaskRunnable}, which
 * marks the screen as loading more and starts its page task). kind 0 is the live TV screen's
 * channel list (task 1), kind 6 the series screen's grid (task 9).
 */
public final class ActivityHolder extends RecyclerView.OnScrollListener {

    public static final int KIND_LIVE_TV = 0;
    public static final int KIND_SERIES = 6;

    /** Rows left below the last visible one when the next page is asked for. */
    public static final int THRESHOLD = 3;

    /** The screen whose list this is; {@link UiTaskRunnable} reads it. */
    public final Object activity;
    public final LinearLayoutManager layoutManager;
    public final int kind;

    public ActivityHolder(LiveTvActivity activity, LinearLayoutManager layoutManager) {
        this(activity, layoutManager, KIND_LIVE_TV);
    }

    public ActivityHolder(Object activity, LinearLayoutManager layoutManager, int kind) {
        this.activity = activity;
        this.layoutManager = layoutManager;
        this.kind = kind;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Only a downward scroll asks for more.
        if (dy <= 0) {
            return;
        }
        int total = layoutManager.getItemCount();
        int lastVisible = layoutManager.findLastVisibleItemPosition();
        if (total == 0 || lastVisible + THRESHOLD < total) {
            return;
        }
        switch (kind) {
            case KIND_SERIES: {
                SeriesActivity series = (SeriesActivity) activity;
                if (series.isFinishing() || Boolean.TRUE.equals(series.isLoading)) {
                    return;
                }
                series.isLoading = Boolean.TRUE;
                post(9);
                return;
            }
            default: {
                LiveTvActivity liveTv = (LiveTvActivity) activity;
                // While the search box filters the list, the rows are not the pages loaded so far.
                if (liveTv.isFinishing() || Boolean.TRUE.equals(liveTv.isLoading)
                        || Boolean.TRUE.equals(liveTv.isLastPage) || liveTv.playerEventListener.isFiltering()) {
                    return;
                }
                liveTv.isLoading = Boolean.TRUE;
                post(1);
            }
        }
    }

    private void post(int taskId) {
        new Handler(Looper.getMainLooper()).post(new UiTaskRunnable(taskId, this));
    }
}
