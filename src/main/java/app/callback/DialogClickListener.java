package app.callback;

import android.content.DialogInterface;

import evderex.player.activity.LauncherActivity;

/** Dialog button handler; {@code action} selects what the click does. */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final Object host;

    public DialogClickListener(int action, Object host) {
        this.action = action;
        this.host = host;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Object target = this.host;
        // Action 0 continues the launch and 1 closes the launcher, both casting host to
        // LauncherActivity. Any other value passes the click to c_2.a, so host must then be a d_2.
        switch (this.action) {
            case 0:
                ((LauncherActivity) target).proceed();
                return;
            case 1:
                ((LauncherActivity) target).finish();
                return;
            default:
                com.onesignal.notifications.internal.registration.impl.c_2.a((com.onesignal.notifications.internal.registration.impl.d_2) target, dialog, which);
                return;
        }
    }
}
