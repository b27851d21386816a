/*
 * The constructor does all the work: it builds a numeric password field, titles the dialog with
 * the category name when index is in range, shows the dialog and then hands the positive button to
 * submit. submit compares the trimmed input with getPin. getPin reads the stored PIN from private
 * shared preferences and falls back to DEFAULT_PIN when the value is missing or empty. Only a
 * match dismisses the dialog and calls the listener's onReload; the negative button just
 * dismisses.
 */
package lock;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.InputType;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;

import app.task.ReloadListener;

import evderex.player.R;
import evderex.player.activity.LiveTvActivity;

import model.CategoryItem;

/**
 * The parental lock of a restricted category: building it shows a PIN prompt titled with the
 * category's name. The right PIN opens the category (the listener's onReload loads its channels);
 * a wrong PIN is refused and the prompt stays for another try; a cancel leaves the category
 * closed. The PIN is the "parental_pin" setting of the app's preferences, "0000" until the user
 * sets one. The series screen's lock (dialog.SeasonDialog) is this prompt too.
 */
public class LockDialog {

    public static final String PREFS_NAME = "welmetro_sph";
    public static final String KEY_PIN = "parental_pin";
    public static final String DEFAULT_PIN = "0000";

    public final Activity activity;
    public final int index;
    public final ReloadListener listener;
    public final AlertDialog dialog;
    public final EditText pinInput;

    public LockDialog(LiveTvActivity activity, int index, ReloadListener listener) {
        // Uses the live screen's own category list.
        this(activity, index, activity.categories, listener);
    }

    /** The prompt for the category at index of categories (model.CategoryItem). */
    public LockDialog(Activity activity, int index, ArrayList categories, ReloadListener listener) {
        this.activity = activity;
        this.index = index;
        this.listener = listener;
        this.pinInput = new EditText(activity);
        // Number input with the password variation masks the digits and asks for a numeric keypad.
        pinInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        pinInput.setHint(R.string.lock_hint);
        String title = activity.getString(R.string.lock_title);
        // An out-of-range index keeps the plain title instead of failing on categories.get; for
        // example, index -1 gives just the lock title.
        if (index >= 0 && index < categories.size()) {
            title = title + ": " + ((CategoryItem) categories.get(index)).name;
        }
        this.dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(R.string.lock_message)
                .setView(pinInput)
                .setPositiveButton(R.string.lock_open, null)
                .setNegativeButton(R.string.lock_cancel, (d, which) -> d.dismiss())
                .create();
        // show() must come before getButton, which returns the dialog's button only once the
        // dialog has been shown.
        dialog.show();
        // Set after show so a wrong PIN keeps the prompt open for another try.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> submit(pinInput.getText().toString()));
    }

    /** The PIN the lock opens with. */
    public static String getPin(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String pin = prefs.getString(KEY_PIN, DEFAULT_PIN);
        // An empty stored value counts as unset, so getPin never returns an empty PIN and a blank
        // entry never opens the lock.
        return pin == null || pin.isEmpty() ? DEFAULT_PIN : pin;
    }

    /** Checks the typed PIN: the right one opens the category, another one is refused. */
    public void submit(String typed) {
        // Leading and trailing spaces in the typed text are ignored, so " 1234 " matches a stored
        // "1234"; null input is compared as empty and so never matches.
        if (getPin(activity).equals(typed == null ? "" : typed.trim())) {
            dialog.dismiss();
            // The dialog is dismissed before onReload, so the prompt is gone when the channels
            // load.
            listener.onReload();
        } else {
            // The dialog stays open with the typed text still in the field.
            Toast.makeText(activity, activity.getString(R.string.lock_wrong_pin), Toast.LENGTH_SHORT).show();
        }
    }
}
