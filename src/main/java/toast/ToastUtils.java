/*
 * One static entry point that resolves the context and the thread itself before calling
 * Toast.makeText.
 */
package toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/** Short messages to the user. */
public final class ToastUtils {

    /**
     * Only static use; no instances.
     */
    private ToastUtils() {
    }

    /**
     * Shows {@code message} for {@code duration} (Toast.LENGTH_SHORT or LENGTH_LONG). Safe from
     * any thread: off the main thread the toast is posted to it. Nothing is shown for no text.
     */
    public static void show(Context context, String message, int duration) {
        if (context == null || message == null || message.isEmpty()) {
            return;
        }
        // The application context outlives the caller, so a toast posted for later does not hold
        // on to an activity.
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(appContext, message, duration).show();
        } else {
            // A new Handler on the main looper queues the toast there; the call returns before it
            // is shown.
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(appContext, message, duration).show());
        }
    }
}
