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
        // LauncherActivity. Any other value passes the click to OneSignal's upgrade prompt, so host
        // must then be a GooglePlayServicesUpgradePrompt.
        switch (this.action) {
            case 0:
                ((LauncherActivity) target).proceed();
                return;
            case 1:
                ((LauncherActivity) target).finish();
                return;
            default:
                com.onesignal.notifications.internal.registration.impl.UpgradePromptClickHandler.onClick((com.onesignal.notifications.internal.registration.impl.GooglePlayServicesUpgradePrompt) target, dialog, which);
                return;
        }
    }
}
