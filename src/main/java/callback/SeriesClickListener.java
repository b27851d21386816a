/*
 * Handles the series screen's header buttons. Kind 0 closes the screen, and the other kinds page
 * the grid by one screenful measured from the visible range. Paging forward near the end of the
 * loaded tiles also starts the next fetch, after setting the activity's isLoading and isPending
 * flags.
 */
package callback;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import evderex.player.activity.SeriesActivity;

/**
 * The series screen's header buttons, by kind: 0 back (closes the screen), 1 previous page and
 * 2 next page of the grid (one screenful of tiles up or down; past the last tile loaded the next
 * page of the category loads, as scrolling does).
 */
public final class SeriesClickListener implements View.OnClickListener {

    public final SeriesActivity activity;
    public final int kind;

    public SeriesClickListener(SeriesActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 0) {
            activity.finish();
            return;
        }
        GridLayoutManager layoutManager = (GridLayoutManager) activity.seriesList.getLayoutManager();
        int count = activity.seriesItems.size();
        // With no layout manager or no tiles there is nothing to page through.
        if (layoutManager == null || count == 0) {
            return;
        }
        // The visible positions are NO_POSITION (-1) when nothing is laid out, so both are
        // clamped, and a page is at least one row of spans. With 4 spans and rows 8 to 19 visible,
        // the page size is 12, previous scrolls to 0 and next targets 31.
        int first = Math.max(0, layoutManager.findFirstVisibleItemPosition());
        int last = Math.max(first, layoutManager.findLastVisibleItemPosition());
        int pageSize = Math.max(layoutManager.getSpanCount(), last - first + 1);
        if (kind == 1) {
            activity.seriesList.scrollToPosition(Math.max(0, first - pageSize));
            return;
        }
        int target = last + pageSize;
        // Reaching the last loaded tile starts a fetch unless paging has ended or one is already
        // running. The flags are set first, so a second tap during the fetch does not start
        // another.
        if (target >= count - 1 && !Boolean.TRUE.equals(activity.isLastPage) && !Boolean.TRUE.equals(activity.isLoading)) {
            activity.isLoading = Boolean.TRUE;
            activity.isPending = Boolean.TRUE;
            activity.startFetch();
        }
        // The scroll stops at the last loaded tile, because tiles from the new page arrive later.
        activity.seriesList.scrollToPosition(Math.min(target, count - 1));
    }
}
