/*
 * Consumes every key-down on a launcher dialog. Back closes the launcher, and centre or enter
 * either continues the launch or closes it, as backToMain chooses. Key-up events are left to the
 * dialog.
 */
package app.callback;

import android.content.DialogInterface;
import android.view.KeyEvent;

import evderex.player.activity.LauncherActivity;

public final class DialogKeyListener implements DialogInterface.OnKeyListener {
    public final LauncherActivity activity;
    /**
     * When true, the confirm keys call proceed() to continue the launch; when false, they close
     * the launcher just as back does.
     */
    public final boolean backToMain;

    public DialogKeyListener(LauncherActivity activity, boolean backToMain) {
        this.activity = activity;
        this.backToMain = backToMain;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        LauncherActivity launcher = this.activity;
        boolean handled;
        // Every key-down is consumed: back closes, centre/enter confirms or closes.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Other keys do nothing but are still consumed.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                launcher.finish();
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                if (this.backToMain) {
                    launcher.proceed();
                } else {
                    launcher.finish();
                }
            }
            handled = true;
        } else {
            // Key-up and any other action return false, so the dialog's own handling still runs
            // for them.
            handled = false;
        }
        return handled;
    }
}
