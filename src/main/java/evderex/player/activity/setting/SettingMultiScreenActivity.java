/*
 * Builds one radio per entry in MultipleScreenActivity.SCREEN_TYPES at runtime, each tagged with
 * its type, and ticks the one that matches the stored value. checkedType reads the type back from
 * the ticked radio's tag. save passes the type to the dispatcher instead of writing it here, and
 * applySettings reads the store again once the dispatcher has written it.
 */
package evderex.player.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import account.AccountStore;
import app.callback.ActionDispatcher;
import app.callback.UiTaskRunnable;
import evderex.player.R;
import evderex.player.activity.MultipleScreenActivity;
import evderex.player.util.AppCompatActivity;

/**
 * The layout the multi-screen view opens with, "screen_data" (0 asks each time, else the number
 * of players; read by MultipleScreenActivity). Save hands the choice to the ActionDispatcher
 * screen-selection role, which stores it and, through UiTaskRunnable 19, calls
 * {@link #applySettings()}; Cancel drops an unsaved choice (onCancelled → {@link #refreshScreens()}).
 */
public class SettingMultiScreenActivity extends AppCompatActivity {

    public static int INITIAL_FLAG = 0;

    public AccountStore preferences;
    public RadioGroup screenGroup;
    public ActionDispatcher dispatcher;

    @Override
    public int setContentViewID() {
        return R.layout.activity_setting_multi_screen;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = new AccountStore(this);
        dispatcher = new ActionDispatcher(0, this);
        screenGroup = findViewById(R.id.screen_group);
        for (int type : MultipleScreenActivity.SCREEN_TYPES) {
            RadioButton button = new RadioButton(this);
            // Generated ids give every dynamic radio a distinct id. RadioGroup needs this to keep
            // a single selection, and refreshScreens passes the id to check.
            button.setId(View.generateViewId());
            // The tag holds the type as a boxed Integer; checkedType casts it back and
            // refreshScreens compares against it.
            button.setTag(type);
            button.setText(MultipleScreenActivity.label(this, type));
            button.setTextColor(getResources().getColor(R.color.text_primary, getTheme()));
            screenGroup.addView(button);
        }
        refreshScreens();
        findViewById(R.id.button_save).setOnClickListener(v -> save());
        findViewById(R.id.button_cancel).setOnClickListener(v -> dispatcher.onCancelled());
    }

    /** The type the user has ticked, 0 (ask each time) when none. */
    public int checkedType() {
        View checked = screenGroup.findViewById(screenGroup.getCheckedRadioButtonId());
        // With nothing ticked the id is -1 (View.NO_ID), the lookup yields null, and 0 is
        // returned.
        return checked == null ? 0 : (Integer) checked.getTag();
    }

    public void save() {
        findViewById(R.id.button_save).setVisibility(View.GONE);
        findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
        dispatcher.onScreenSelected(checkedType());
    }

    /** Ticks the saved type. */
    public void refreshScreens() {
        int saved = preferences.prefs.getInt("screen_data", 0);
        for (int i = 0; i < screenGroup.getChildCount(); i++) {
            View child = screenGroup.getChildAt(i);
            // Boxing saved lets equals compare it with the Integer tag; a child without a tag
            // simply does not match.
            if (Integer.valueOf(saved).equals(child.getTag())) {
                screenGroup.check(child.getId());
            }
        }
    }

    /** After the choice was stored: shows it as the saved one and ends the save (UiTaskRunnable 18). */
    public void applySettings() {
        refreshScreens();
        // Runs the finishing task at once on the calling thread, without the half-second delay the
        // other settings screens use.
        new UiTaskRunnable(18, this).run();
    }
}
