/*
 * Maps the stored integer to one of two radios on create and back again on save. Save goes through
 * AccountStore.setStreamFormat rather than the shared editor, then waits half a second before
 * UiTaskRunnable 16.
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
 * The live stream format, "live_format": 1 plays live channels as ".ts", 2 as ".m3u8" (the values
 * the login stores from the panel's allowed output). Read where live URLs are built (live TV
 * screen, live player). Save ends in UiTaskRunnable 16.
 */
public class SettingFormatActivity extends AppCompatActivity {

    public AccountStore preferences;
    public RadioGroup formatGroup;

    @Override
    public int setContentViewID() {
        return R.layout.activity_setting_format;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = new AccountStore(this);
        formatGroup = findViewById(R.id.live_format_group);
        // Only 1 selects TS; the default 0 of a never-saved value, 2, or any other number shows
        // the HLS radio.
        formatGroup.check(preferences.prefs.getInt("live_format", 0) == 1 ? R.id.format_ts_radio : R.id.format_hls_radio);
        findViewById(R.id.button_save).setOnClickListener(v -> save());
    }

    public void save() {
        findViewById(R.id.button_save).setVisibility(View.GONE);
        findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
        // With no radio checked the comparison fails and 2 (.m3u8) is stored.
        preferences.setStreamFormat(formatGroup.getCheckedRadioButtonId() == R.id.format_ts_radio ? 1 : 2);
        new Handler(Looper.getMainLooper()).postDelayed(new UiTaskRunnable(16, this), 500);
    }
}
