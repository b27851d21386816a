/*
 * Loads two booleans and one EPG style into the form on create. Save writes all three through the
 * shared AccountStore editor in one apply, hides the save button behind a progress bar, and runs
 * UiTaskRunnable 17 half a second later.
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
 * General settings: "is_categories_order" (category lists newest first; read by the category,
 * catch-up screens), "is_theme_epg" (1 EPG one, 2 EPG two; read by CategoryClickListener) and
 * "is_autoplay_epg" (next episode plays at the end; read by the episodes player). Save ends in
 * UiTaskRunnable 17.
 */
public class SettingGeneralActivity extends AppCompatActivity {

    public AccountStore preferences;
    public CheckBox categoriesOrderCheck;
    public CheckBox autoplayCheck;
    public RadioGroup epgStyleGroup;

    @Override
    public int setContentViewID() {
        return R.layout.activity_setting_general;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = new AccountStore(this);
        categoriesOrderCheck = findViewById(R.id.categories_order_check);
        autoplayCheck = findViewById(R.id.autoplay_epg_check);
        epgStyleGroup = findViewById(R.id.epg_style_group);

        // Both boxes start unticked when their keys were never saved.
        categoriesOrderCheck.setChecked(preferences.prefs.getBoolean("is_categories_order", false));
        autoplayCheck.setChecked(preferences.prefs.getBoolean("is_autoplay_epg", false));
        // Only a stored 1 ticks EPG one; the default 2 and any other value tick EPG two.
        epgStyleGroup.check(preferences.prefs.getInt("is_theme_epg", 2) == 1 ? R.id.epg_one_radio : R.id.epg_two_radio);
        findViewById(R.id.button_save).setOnClickListener(v -> save());
    }

    public void save() {
        findViewById(R.id.button_save).setVisibility(View.GONE);
        findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
        // One editor takes all three puts, so a single apply commits them together.
        SharedPreferences.Editor editor = preferences.editor;
        editor.putBoolean("is_categories_order", categoriesOrderCheck.isChecked());
        editor.putBoolean("is_autoplay_epg", autoplayCheck.isChecked());
        // Stores 1 only for the EPG-one radio; EPG two, or no selection at all, is stored as 2.
        editor.putInt("is_theme_epg", epgStyleGroup.getCheckedRadioButtonId() == R.id.epg_one_radio ? 1 : 2);
        editor.apply();
        new Handler(Looper.getMainLooper()).postDelayed(new UiTaskRunnable(17, this), 500);
    }
}
