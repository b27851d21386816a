/*
 * A PIN lock for one series category, built entirely by the shared lock dialog.
 */
package dialog;

import callback.SeriesCallback;

import evderex.player.activity.SeriesActivity;

import lock.LockDialog;

/**
 * The parental lock of a restricted series category: building it shows a PIN prompt titled with
 * the category's name. The right PIN opens the category (the callback's onReload); a wrong PIN is
 * refused and the prompt stays for another try; a cancel leaves the category closed. The PIN is
 * the one the live TV lock uses ({@link LockDialog#getPin}).
 */
public final class SeasonDialog extends LockDialog {

    public SeasonDialog(SeriesActivity activity, int index, SeriesCallback callback) {
        // Hands the lock the series screen's own category list and the index into it, together
        // with the callback that is run once the PIN matches.
        super(activity, index, activity.categories, callback);
    }
}
