/*
 * Base activity: it sets the subclass's layout right after the framework's onCreate. It also
 * offers a licence check that runs only while online and sends the user to the activation screen
 * on any status other than "1".
 */
package evderex.player.util;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import app.listeners.DateCheckListener;
import app.task.ActivationCheckTask;
import evderex.player.activity.ui.ModernDashboardActivity;

/**
 * The app's base activity. Each screen names its layout through {@link #setContentViewID()};
 * the base sets it as the content view in {@link #onCreate(Bundle)}, so a subclass can look up
 * its views right after {@code super.onCreate}. It is a FragmentActivity, so a LifecycleOwner
 * whose lifecycle is a LifecycleRegistry (the YouTube player observes it).
 */
public abstract class AppCompatActivity extends FragmentActivity {

    /** The layout resource of this screen. */
    public abstract int setContentViewID();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentViewID must return a valid layout, because it is inflated here before the
        // subclass's own set-up.
        setContentView(setContentViewID());
    }

    /**
     * The licence (activation) check a home screen runs on each resume while online, as the Modern
     * dashboard does: anything but an accepted activation closes the screen for ActivationActivity
     * with the server's message.
     */
    protected final void checkActivation() {
        if (PlayerUtils.isOnline(this)) {
            new ActivationCheckTask(this, new DateCheckListener() {
                @Override
                public void showLoading() {
                }

                @Override
                public void handleResult(String status, String message) {
                    // Only status "1" counts as accepted. The finishing check keeps a screen that
                    // is already closing from opening the activation screen, and a null message is
                    // passed on as empty text.
                    if (!isFinishing() && !status.equals("1")) {
                        ModernDashboardActivity.showActivation(AppCompatActivity.this, message == null ? "" : message);
                    }
                }
            }).execute();
        }
    }
}
