/*
 * Reads the four stored values into three checkboxes and a four-way interval group on create, and
 * writes them back on save. INTERVAL_HOURS and INTERVAL_IDS are parallel arrays: index i pairs an
 * hour count with its radio, and both loading and saving translate through that pairing. Save
 * hides the button, shows the progress bar, applies the edits and hands off to UiTaskRunnable 15
 * half a second later.
 */
package evderex.player.activity.setting;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;

import account.AccountStore;
import app.callback.UiTaskRunnable;
import evderex.player.R;
import evderex.player.util.AppCompatActivity;

/**
 * Automatic catalogue update, read by the launcher's refresh (DataTask): "auto_update_live",
 * "auto_update_movies", "auto_update_series" (default on) and "add_data", the interval in hours
 * (default 5). Save ends in UiTaskRunnable 15.
 */
public class SettingAutomationActivity extends AppCompatActivity {

    /**
     * Must match INTERVAL_IDS in length and order, and stay ascending, because the load loop
     * relies on that order to pick the nearest longer value.
     */
    private static final int[] INTERVAL_HOURS = {1, 5, 12, 24};
    private static final int[] INTERVAL_IDS = {R.id.interval_1_radio, R.id.interval_5_radio, R.id.interval_12_radio, R.id.interval_24_radio};

    public AccountStore preferences;
    public CheckBox liveCheck;
    public CheckBox moviesCheck;
    public CheckBox seriesCheck;
    public RadioGroup intervalGroup;

    @Override
    public int setContentViewID() {
        return R.layout.activity_setting_automation;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = new AccountStore(this);
        liveCheck = findViewById(R.id.auto_update_live_check);
        moviesCheck = findViewById(R.id.auto_update_movies_check);
        seriesCheck = findViewById(R.id.auto_update_series_check);
        intervalGroup = findViewById(R.id.interval_group);

        SharedPreferences prefs = preferences.prefs;
        liveCheck.setChecked(prefs.getBoolean("auto_update_live", true));
        moviesCheck.setChecked(prefs.getBoolean("auto_update_movies", true));
        seriesCheck.setChecked(prefs.getBoolean("auto_update_series", true));
        int hours = prefs.getInt("add_data", 5);
        // A stored interval that is not offered shows as the nearest longer one.
        int checked = INTERVAL_IDS[INTERVAL_IDS.length - 1];
        // Walking from the longest down, every offered value at or above the stored one overwrites
        // checked, so the last write is the smallest fit. A stored 7 checks 24, then 12, and stops
        // there. A stored 30 matches none and keeps the 24 default. A stored 0 or less ends on 1.
        for (int i = INTERVAL_HOURS.length - 1; i >= 0; i--) {
            if (INTERVAL_HOURS[i] >= hours) {
                checked = INTERVAL_IDS[i];
            }
        }
        intervalGroup.check(checked);
        findViewById(R.id.button_save).setOnClickListener(v -> save());
    }

    public void save() {
        // The save button stays hidden for the half-second wait, so it cannot be pressed twice.
        findViewById(R.id.button_save).setVisibility(View.GONE);
        findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
        // Falls back to 5 when no radio is checked, since getCheckedRadioButtonId then returns -1
        // and matches no id.
        int hours = 5;
        for (int i = 0; i < INTERVAL_IDS.length; i++) {
            if (INTERVAL_IDS[i] == intervalGroup.getCheckedRadioButtonId()) {
                hours = INTERVAL_HOURS[i];
            }
        }
        SharedPreferences.Editor editor = preferences.editor;
        editor.putBoolean("auto_update_live", liveCheck.isChecked());
        editor.putBoolean("auto_update_movies", moviesCheck.isChecked());
        editor.putBoolean("auto_update_series", seriesCheck.isChecked());
        editor.putInt("add_data", hours);
        // apply updates the in-memory values at once and writes to disk in the background, so
        // readers of these keys see the changes before the delayed task runs.
        editor.apply();
        new Handler(Looper.getMainLooper()).postDelayed(new UiTaskRunnable(15, this), 500);
    }
}
