/*
 * Handles a click on a screen button against the activity it was built with: kind 18 opens
 * SelectPlayerActivity, and every other kind acts as the back key of that activity.
 */
package click;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import evderex.player.activity.SelectPlayerActivity;

/**
 * Click handler for screen buttons, chosen by kind: 16 back on the login-method chooser,
 * 18 add user on the saved-users list, 19 back on the web page.
 */
public final class ActivityClickListener implements View.OnClickListener {
    public final int kind;
    public final Activity activity;

    public ActivityClickListener(int kind, Activity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Activity activity = this.activity;
        // Unknown kinds reach the default branch, so they also behave as back.
        switch (kind) {
            case 18: {
                // Adding a user starts from the login-method chooser.
                Intent intent = new Intent(activity, SelectPlayerActivity.class);
                activity.startActivity(intent);
                return;
            }
            case 16:
            case 19:
            default:
                // The back buttons do what the back key does on their screen.
                activity.onBackPressed();
                return;
        }
    }
}
