/*
 * Static utilities; the private constructor keeps the class from being instantiated.
 */
package app.callback;

import android.app.Dialog;
import android.view.Window;

/** Small helpers for the players' dialogs. */
public final class DialogHelper {
    private DialogHelper() {
    }

    /** Gives the dialog's window the colour resource as background, e.g. transparent. */
    public static void setBackground(Dialog dialog, int colorRes) {
        Window window = dialog.getWindow();
        // A dialog without a window is skipped quietly instead of throwing.
        if (window != null) {
            window.setBackgroundDrawableResource(colorRes);
        }
    }
}
