/*
 * Static helper for the back action of start and account screens, which may be the only screen
 * left in their task.
 */
package navigation;

import android.app.Activity;
import android.content.Intent;

import evderex.player.activity.SelectPlayerActivity;

/** Back navigation of the start and account screens. */
public final class ActivityHelper {

    private ActivityHelper() {
    }

    /**
     * Leaves the screen. A screen that is the last one of its task (the saved-users list after a
     * logout, a sign-in form reached from it) goes back to the login-method chooser rather than
     * out of the app; the chooser itself, at the bottom, leaves the app.
     */
    public static void goBack(Activity activity) {
        // The chooser is started before finish() so the task still holds a screen;
        // SelectPlayerActivity is excluded so that backing out of it ends the app instead of
        // reopening it.
        if (activity.isTaskRoot() && !(activity instanceof SelectPlayerActivity)) {
            activity.startActivity(new Intent(activity, SelectPlayerActivity.class));
        }
        activity.finish();
    }
}
