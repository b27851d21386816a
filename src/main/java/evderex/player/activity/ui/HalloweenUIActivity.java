/*
 * Halloween home built on ThemedHomeActivity. bindHome binds the three section bars and copies the
 * base stores into the fields LogoutHandler reads. A long press wraps a LogoutHandler in the base
 * offerUpdate. Each section's update reports to a SectionUpdate that holds that section's
 * load-date key and bar. A successful panel load stamps the date and refreshes counts and dates
 * through the base refreshContent, and the three handle methods start those updates by section
 * number.
 */
package evderex.player.activity.ui;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import account.AccountStore;
import app.handlers.AccountCountLoader;
import app.handlers.LogoutHandler;
import app.listeners.DateCheckListener;
import database.LocalDatabase;
import evderex.player.R;
import toast.ToastUtils;

/**
 * Halloween-style home (see ThemedHomeActivity). The update a long press offers is dispatched by
 * LogoutHandler (its default action is live, the alternate one movies, the secondary one series);
 * LogoutHandler also logs out.
 */
public class HalloweenUIActivity extends ThemedHomeActivity {
    /** accountStore and database under the names LogoutHandler uses. */
    public AccountStore sessionManager;
    public LocalDatabase dataManager;

    public ProgressBar liveProgressBar;
    public ProgressBar movieProgressBar;
    public ProgressBar seriesProgressBar;

    @Override
    public int setContentViewID() {
        return R.layout.activity_halloween_ui;
    }

    @Override
    protected void bindHome() {
        // The base onCreate creates accountStore and database before it calls bindHome, so these
        // aliases point at the live objects rather than null.
        sessionManager = accountStore;
        dataManager = database;
        liveProgressBar = findViewById(R.id.tv_progress);
        movieProgressBar = findViewById(R.id.movie_progress);
        seriesProgressBar = findViewById(R.id.series_progress);
    }

    /** LogoutHandler modes: 0 default (live), 1 alternate (movies), 3 secondary (series). */
    @Override
    protected View.OnLongClickListener longPress(int section) {
        // Sections 0 and 1 pass through unchanged as LogoutHandler modes, while series (2) becomes
        // mode 3. A long press on the series tile therefore builds LogoutHandler(this, 3), which
        // is only offered when the section already has a load date.
        return v -> offerUpdate(section, new LogoutHandler(this, section == 2 ? 3 : section));
    }

    /** The counts are read off the main thread. */
    @Override
    protected void showCounts() {
        new AccountCountLoader(this, 1).execute();
    }

    @Override
    protected DateCheckListener updateCallback(int section) {
        // Any section other than 0 or 1 falls through to the series bar, and KEYS[section] gives
        // the matching key: section 1 pairs "date_movies" with movieProgressBar.
        ProgressBar bar = section == 0 ? liveProgressBar : section == 1 ? movieProgressBar : seriesProgressBar;
        return new SectionUpdate(this, KEYS[section], bar);
    }

    /** Updates live TV. */
    public void handleDefaultAction() {
        updateSection(0);
    }

    /** Updates the movies. */
    public void handleAlternateAction() {
        updateSection(1);
    }

    /** Updates the series. */
    public void handleSecondaryAction() {
        updateSection(2);
    }

    @Override
    public void logout() {
        new LogoutHandler(this, 0).logout();
    }

    /**
     * One section's update: its bar shows while the panel load runs; success fills it, hides it,
     * stamps the load date and recounts; a failure clears the date and hides the bar.
     */
    private static final class SectionUpdate implements DateCheckListener {
        private final HalloweenUIActivity activity;
        private final String key;
        private final ProgressBar bar;

        SectionUpdate(HalloweenUIActivity activity, String key, ProgressBar bar) {
            this.activity = activity;
            this.key = key;
            this.bar = bar;
        }

        @Override
        public void showLoading() {
            activity.loadingDialog.show();
            // The bar is reset before it shows, so a bar left full by an earlier update does not
            // flash at 100.
            bar.setProgress(0);
            bar.setVisibility(View.VISIBLE);
        }

        @Override
        public void handleResult(String status, String message) {
            // The dialog is dismissed before the finishing check, so it never outlives the result,
            // even while the screen closes.
            activity.loadingDialog.dismiss();
            if (activity.isFinishing()) {
                return;
            }
            // "1" is success. Any other status clears the date, and "3" also carries a message
            // that is shown as is.
            if (status.equals("1")) {
                bar.setProgress(100);
                activity.accountStore.saveDate(key);
                // This runs after saveDate, so refreshContent reads the new date for its label.
                activity.refreshContent();
                Toast.makeText(activity, activity.getString(R.string.data_updated), Toast.LENGTH_SHORT).show();
            } else {
                activity.accountStore.clearCachedDate(key);
                activity.refreshContent();
                if (status.equals("3")) {
                    ToastUtils.show(activity, message, Toast.LENGTH_SHORT);
                } else {
                    Toast.makeText(activity, activity.getString(R.string.data_update_failed), Toast.LENGTH_SHORT).show();
                }
            }
            // Both branches reach this line, so the bar hides once the result is shown.
            bar.setVisibility(View.GONE);
        }
    }
}
