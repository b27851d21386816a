/*
 * Listens for an account date check in GlossyActivity and drives either the series section (mode
 * 0) or the TV section (any other mode). showLoading shows the progress dialog and section cards,
 * resets that section's counter and starts its half-fill ticker. handleResult dismisses the
 * dialog; on status "1" it starts the full-fill ticker and saves the section's date, and on any
 * other status it clears the date and hides the bar. The mode selects the handler, progress field
 * and date key ("date_series" or "date_tv") used throughout.
 */
package app.handlers;

import android.widget.Toast;

import evderex.player.R;
import evderex.player.activity.ui.GlossyActivity;

import app.listeners.DateCheckListener;
import toast.ToastUtils;
import android.view.View;

public final class RequestCallback implements DateCheckListener {
    public final int mode;
    public final GlossyActivity owner;

    public RequestCallback(GlossyActivity glossyActivity, int mode) {
        this.mode = mode;
        this.owner = glossyActivity;
    }

    @Override
    public final void handleResult(String status, String message) {
        switch (this.mode) {
            case 0:
                // The dialog is dismissed before the finishing check, so it is closed even when
                // the activity is going away and nothing else is updated.
                this.owner.progressDialog.dismiss();
                if (this.owner.isFinishing()) {
                    return;
                }
                // "1" means active. The fill ticker then continues from the current value up to
                // 100. status must not be null, or equals throws.
                if (status.equals("1")) {
                    this.owner.seriesHandler.postDelayed(new ProgressTicker(this, 1), 10L);
                    // The saved date is read back at once, so the first argument of
                    // updateDateStatus reports whether saving left it empty; the last argument is
                    // false on success and true on failure.
                    this.owner.accountStore.saveDate("date_series");
                    this.owner.updateDateStatus(this.owner.accountStore.getDate("date_series").isEmpty(), "date_series", false);
                    Toast.makeText(this.owner, this.owner.getString(R.string.active_account), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Any other status clears the stored date and hides the bar. "3" shows the text
                // passed in message; anything else shows the generic inactive message.
                this.owner.accountStore.clearDate("date_series");
                this.owner.updateDateStatus(this.owner.accountStore.getDate("date_series").isEmpty(), "date_series", true);
                this.owner.seriesProgressBar.setVisibility(View.GONE);
                if (status.equals("3")) {
                    ToastUtils.show(this.owner, message, 0);
                    return;
                } else {
                    Toast.makeText(this.owner, this.owner.getString(R.string.inactive_account), Toast.LENGTH_SHORT).show();
                    return;
                }
            default:
                this.owner.progressDialog.dismiss();
                if (this.owner.isFinishing()) {
                    return;
                }
                if (status.equals("1")) {
                    // The TV branch pushes the current tvProgress to the bar before posting the
                    // finishing ticker, which then continues from that value.
                    this.owner.tvProgressBar.setProgress(this.owner.tvProgress);
                    this.owner.tvHandler.postDelayed(new GlossyTvProgressTicker(this, 1), 10L);
                    this.owner.accountStore.saveDate("date_tv");
                    this.owner.updateDateStatus(this.owner.accountStore.getDate("date_tv").isEmpty(), "date_tv", false);
                    Toast.makeText(this.owner, this.owner.getString(R.string.active_account), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Same failure handling as the series branch, using "date_tv" and the TV bar.
                this.owner.accountStore.clearDate("date_tv");
                this.owner.updateDateStatus(this.owner.accountStore.getDate("date_tv").isEmpty(), "date_tv", true);
                this.owner.tvProgressBar.setVisibility(View.GONE);
                if (status.equals("3")) {
                    ToastUtils.show(this.owner, message, 0);
                    return;
                } else {
                    Toast.makeText(this.owner, this.owner.getString(R.string.inactive_account), Toast.LENGTH_SHORT).show();
                    return;
                }
        }
    }

    @Override
    public final void showLoading() {
        switch (this.mode) {
            case 0:
                this.owner.progressDialog.show();
                this.owner.findViewById(R.id.second_progress_card).setVisibility(View.VISIBLE);
                this.owner.seriesProgressBar.setVisibility(View.VISIBLE);
                // Counter and bar both go to 0 so the mode 0 ticker, which counts up from the
                // stored value, starts from an empty bar; it is posted after 20 ms.
                this.owner.seriesProgress = 0;
                this.owner.seriesProgressBar.setProgress(0);
                this.owner.seriesHandler.postDelayed(new ProgressTicker(this, 0), 20L);
                return;
            default:
                this.owner.progressDialog.show();
                // The TV section has four cards to show, against the single card of the series
                // section.
                this.owner.findViewById(R.id.progress_card).setVisibility(View.VISIBLE);
                this.owner.findViewById(R.id.progress_card_show).setVisibility(View.VISIBLE);
                this.owner.findViewById(R.id.progress_card_result).setVisibility(View.VISIBLE);
                this.owner.findViewById(R.id.progress_card_result_show).setVisibility(View.VISIBLE);
                this.owner.tvProgressBar.setVisibility(View.VISIBLE);
                this.owner.tvProgress = 0;
                this.owner.tvProgressBar.setProgress(0);
                this.owner.tvHandler.postDelayed(new GlossyTvProgressTicker(this, 0), 20L);
                return;
        }
    }
}
