/*
 * Ticks the 24- or 12-hour radio from AccountStore.use24HourFormat on create. Save swaps the
 * button for a progress bar, stores true only for the 24-hour radio, applies, and runs
 * UiTaskRunnable 20 half a second later.
 */
package evderex.player.activity.setting;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RadioGroup;

import account.AccountStore;
import app.callback.UiTaskRunnable;
import evderex.player.R;
import evderex.player.util.AppCompatActivity;

/**
 * 12- or 24-hour programme times, "is_24_hour" (default 24-hour), read through
 * AccountStore.use24HourFormat by the EPG screens and the live TV guide. Save ends in
 * UiTaskRunnable 20.
 */
public class SettingTimeFormatActivity extends AppCompatActivity {

    public AccountStore preferences;
    public RadioGroup timeFormatGroup;

    @Override
    public int setContentViewID() {
        return R.layout.activity_setting_time_format;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = new AccountStore(this);
        timeFormatGroup = findViewById(R.id.time_format_group);
        timeFormatGroup.check(preferences.use24HourFormat() ? R.id.time_24_radio : R.id.time_12_radio);
        findViewById(R.id.button_save).setOnClickListener(v -> save());
    }

    public void save() {
        findViewById(R.id.button_save).setVisibility(View.GONE);
        findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
        // With no radio checked this stores false, which means the 12-hour format.
        preferences.editor.putBoolean("is_24_hour", timeFormatGroup.getCheckedRadioButtonId() == R.id.time_24_radio);
        // Commits the put made on the line above through the same editor field; the value is
        // visible in memory at once while the disk write runs in the background.
        preferences.editor.apply();
        new Handler(Looper.getMainLooper()).postDelayed(new UiTaskRunnable(20, this), 500);
    }
}
