/*
 * Handles the positive button of the home screen's dialogs. The dialog is always dismissed first,
 * so it does not stay over the next screen or over the activity that is closing. Kind 0 ends every
 * activity of the task with finishAffinity; any other kind starts the live TV load through
 * fetchAccountInfo.
 */
package app.handlers;

import android.content.DialogInterface;

import evderex.player.activity.ui.ModernDashboardActivity;

/**
 * Confirm button of a home-screen dialog, by kind: 0 the exit confirmation closes the app,
 * 1 the "load live TV first" prompt starts the live load.
 */
public final class DialogActionListener implements DialogInterface.OnClickListener {
    public final ModernDashboardActivity activity;
    public final int kind;

    public DialogActionListener(ModernDashboardActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        switch (kind) {
            case 0:
                activity.finishAffinity();
                return;
            case 1:
            default:
                activity.fetchAccountInfo();
        }
    }
}
