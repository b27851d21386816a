/*
 * Blocking progress dialog: the constructor builds its whole view, so a screen only creates it,
 * shows it and later dismisses or cancels it.
 */
package progress;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * The loading dialog the screens show while a list loads or a login runs: a spinner over the
 * screen, which the user cannot dismiss; the screen dismisses or cancels it when the work ends.
 */
public class SyncManager extends Dialog {

    public SyncManager(Context context) {
        super(context);
        // Must come before setContentView, because Android refuses window features that are
        // requested after the content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        FrameLayout content = new FrameLayout(context);
        ProgressBar spinner = new ProgressBar(context);
        spinner.setIndeterminate(true);
        content.addView(spinner, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(content);
        Window window = getWindow();
        if (window != null) {
            // The transparent window background leaves only the spinner visible, with no dialog
            // box around it.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Neither back nor a tap outside closes it, so the screen's own dismiss or cancel is the
        // only way the spinner goes away.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
