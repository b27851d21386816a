/*
 * Translates between the stored home style string and a radio group through two parallel arrays,
 * and loads two player-button checkboxes. Save resolves the checked radio back to its style and
 * writes all three values through the shared editor in one apply. It then shows the progress bar
 * in place of the button and runs UiTaskRunnable 21 half a second later.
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
import evderex.player.util.PlayerUtils;

/**
 * The interface: the home screen style, PlayerUtils.PREF_HOME_STYLE (one of PlayerUtils.HOME_*,
 * read by PlayerUtils.homeActivity), and the player buttons "ui_player_vr" and
 * "ui_player_subtitle" (default shown; read by the players). Save ends in UiTaskRunnable 21.
 */
public class SettingUIActivity extends AppCompatActivity {

    /**
     * Parallel to STYLE_IDS: entry i is the style saved when radio i is checked, so both arrays
     * must keep the same length and order when a style is added.
     */
    private static final String[] STYLES = {PlayerUtils.HOME_MODERN, PlayerUtils.HOME_GLOSSY, PlayerUtils.HOME_CHRISTMAS,
            PlayerUtils.HOME_HALLOWEEN, PlayerUtils.HOME_VUI, PlayerUtils.HOME_ONE_UI, PlayerUtils.HOME_BLACK_PANTHER,
            PlayerUtils.HOME_MOVIE_UI};
    private static final int[] STYLE_IDS = {R.id.home_modern_radio, R.id.home_glossy_radio, R.id.home_christmas_radio,
            R.id.home_halloween_radio, R.id.home_vui_radio, R.id.home_one_ui_radio, R.id.home_black_panther_radio,
            R.id.home_movie_ui_radio};

    public AccountStore preferences;
    public RadioGroup homeStyleGroup;
    public CheckBox vrCheck;
    public CheckBox subtitleCheck;

    @Override
    public int setContentViewID() {
        return R.layout.activity_setting_ui;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = new AccountStore(this);
        homeStyleGroup = findViewById(R.id.home_style_group);
        vrCheck = findViewById(R.id.player_vr_check);
        subtitleCheck = findViewById(R.id.player_subtitle_check);

        SharedPreferences prefs = preferences.prefs;
        String style = prefs.getString(PlayerUtils.PREF_HOME_STYLE, PlayerUtils.HOME_MODERN);
        // A stored style not found in STYLES leaves the first radio, modern, ticked.
        int checked = STYLE_IDS[0];
        // The loop does not break; with distinct style strings, at most one entry matches.
        for (int i = 0; i < STYLES.length; i++) {
            if (STYLES[i].equals(style)) {
                checked = STYLE_IDS[i];
            }
        }
        homeStyleGroup.check(checked);
        // Missing keys read as true, so both player buttons show until they are turned off here.
        vrCheck.setChecked(prefs.getBoolean("ui_player_vr", true));
        subtitleCheck.setChecked(prefs.getBoolean("ui_player_subtitle", true));
        findViewById(R.id.button_save).setOnClickListener(v -> save());
    }

    public void save() {
        findViewById(R.id.button_save).setVisibility(View.GONE);
        findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
        // If no radio is checked, -1 matches no id and HOME_MODERN is saved.
        String style = PlayerUtils.HOME_MODERN;
        for (int i = 0; i < STYLE_IDS.length; i++) {
            if (STYLE_IDS[i] == homeStyleGroup.getCheckedRadioButtonId()) {
                style = STYLES[i];
            }
        }
        SharedPreferences.Editor editor = preferences.editor;
        editor.putString(PlayerUtils.PREF_HOME_STYLE, style);
        editor.putBoolean("ui_player_vr", vrCheck.isChecked());
        editor.putBoolean("ui_player_subtitle", subtitleCheck.isChecked());
        editor.apply();
        new Handler(Looper.getMainLooper()).postDelayed(new UiTaskRunnable(21, this), 500);
    }
}
