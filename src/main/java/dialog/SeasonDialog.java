package dialog;

import android.app.AlertDialog;
import android.text.InputType;
import android.widget.EditText;
import android.widget.Toast;

import callback.SeriesCallback;

import evderex.player.R;
import evderex.player.activity.SeriesActivity;

import lock.LockDialog;

import model.CategoryItem;

/**
 * The parental lock of a restricted series category: building it shows a PIN prompt titled with
 * the category's name. The right PIN opens the category (the callback's onReload); a wrong PIN is
 * refused and the prompt stays for another try; a cancel leaves the category closed. The PIN is
 * the one the live TV lock uses ({@link LockDialog#getPin}).
 */
public final class SeasonDialog {

    public final SeriesActivity activity;
    public final int index;
    public final SeriesCallback callback;
    public final AlertDialog dialog;
    public final EditText pinInput;

    public SeasonDialog(SeriesActivity activity, int index, SeriesCallback callback) {
        this.activity = activity;
        this.index = index;
        this.callback = callback;
        this.pinInput = new EditText(activity);
        pinInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        pinInput.setHint(R.string.lock_hint);
        String title = activity.getString(R.string.lock_title);
        if (index >= 0 && index < activity.categories.size()) {
            title = title + ": " + ((CategoryItem) activity.categories.get(index)).name;
        }
        this.dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(R.string.lock_message)
                .setView(pinInput)
                .setPositiveButton(R.string.lock_open, null)
                .setNegativeButton(R.string.lock_cancel, (d, which) -> d.dismiss())
                .create();
        dialog.show();
        // Set after show so a wrong PIN keeps the prompt open for another try.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> submit(pinInput.getText().toString()));
    }

    /** Checks the typed PIN: the right one opens the category, another one is refused. */
    public void submit(String typed) {
        if (LockDialog.getPin(activity).equals(typed == null ? "" : typed.trim())) {
            dialog.dismiss();
            callback.onReload();
        } else {
            Toast.makeText(activity, activity.getString(R.string.lock_wrong_pin), Toast.LENGTH_SHORT).show();
        }
    }
}
