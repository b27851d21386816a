/*
 * Runnable whose behaviour is chosen by an int kind fixed at construction; the activity is held
 * until the step runs.
 */
package app.callback;

import evderex.player.activity.AddSingleURLActivity;
import evderex.player.util.PlayerUtils;

/**
 * A step posted after a delay, chosen by kind. Kind 0 (AddSingleURLActivity, ActivityTask 0):
 * the stream is saved and the login type is "single_stream", so the single-stream home opens
 * as the only screen of the task (unless the form was closed meanwhile).
 */
public final class DelayedRunnable implements Runnable {
    public final AddSingleURLActivity activity;
    public final int kind;

    public DelayedRunnable(AddSingleURLActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // Checked at run time, because the delay can outlast the screen.
                if (!activity.isFinishing()) {
                    PlayerUtils.openHome(activity);
                }
                return;
            default:
                // Any other kind fails loudly on its first run instead of silently doing nothing.
                throw new IllegalStateException("DelayedRunnable kind " + kind + " has no step");
        }
    }
}
