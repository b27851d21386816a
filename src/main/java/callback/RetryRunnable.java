/*
 * The retry action for the series screen's empty view. It does nothing while the screen is
 * finishing or already loading. With no categories held it reloads them through a SeriesRunnable
 * of kind 1; otherwise it reopens the selected category through playSelected.
 */
package callback;

import evderex.player.activity.SeriesActivity;

/**
 * Tries the series screen's load again (kind 7, tapping the empty view): the categories when none
 * loaded, otherwise the selected category from its first page (through its lock, if it has one).
 */
public final class RetryRunnable implements Runnable {

    public final SeriesActivity activity;
    public final int kind;

    public RetryRunnable(SeriesActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        // The isLoading check keeps repeated taps from starting loads that overlap.
        if (activity.isFinishing() || Boolean.TRUE.equals(activity.isLoading)) {
            return;
        }
        if (activity.categories.isEmpty()) {
            new SeriesRunnable(activity, 1).run();
        } else {
            activity.playSelected();
        }
    }
}
