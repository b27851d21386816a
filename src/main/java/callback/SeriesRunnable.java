/*
 * Runs one step of the series screen against the SeriesActivity it was built with, chosen by kind,
 * and does nothing once that activity is finishing.
 */
package callback;

import android.view.View;

import app.task.ListLoadTask;

import evderex.player.activity.SeriesActivity;

/**
 * Deferred steps of the series screen, by kind: 0 the chosen category lists from its first page
 * (after selectCategory cleared the grid), 1 the initial load of the series categories, 2 the
 * selected category opens (it has no lock, or was unlocked).
 */
public final class SeriesRunnable implements Runnable {

    public final SeriesActivity activity;
    public final int kind;

    public SeriesRunnable(SeriesActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        // A step that arrives after the screen began closing would touch a closing activity, so it
        // is dropped.
        if (activity.isFinishing()) {
            return;
        }
        switch (kind) {
            case 0:
                // Paging state is reset to page 1, with no fetch pending and not at the last page,
                // before startFetch is called; the progress bar shows meanwhile.
                activity.isPending = false;
                activity.isLastPage = false;
                activity.pageNumber = 1;
                activity.progressBar.setVisibility(View.VISIBLE);
                activity.startFetch();
                return;
            case 1:
                // The series categories load in a ListLoadTask whose result goes to a
                // SeriesCallback of kind 0.
                new ListLoadTask(activity, ListLoadTask.TYPE_SERIES, new SeriesCallback(activity, 0)).execute();
                return;
            default:
                // Any kind other than 0 and 1 reopens the category at selectedIndex.
                activity.selectCategory(activity.selectedIndex);
        }
    }
}
