package evderex.player.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import account.AccountStore;
import app.callback.CategoryClickListener;
import app.welmetro.store.PlaylistStore;
import evderex.player.R;
import evderex.player.activity.CategoriesActivity;
import evderex.player.activity.MultipleScreenActivity;
import evderex.player.activity.SinglesTestSupport;
import evderex.player.activity.epg.EPGOneActivity;
import evderex.player.activity.player.PlayerLocalActivity;
import evderex.player.activity.ui.GlossyActivity;
import evderex.player.util.PlayerUtils;

/** Each settings screen's save ends with "Save Data", and the screen that reads it follows it. */
@RunWith(RobolectricTestRunner.class)
public class SettingSaveTest {

    /**
     * The application context, shared with AccountStore, PlaylistStore and PlayerUtils, so they
     * read the same preferences the screens write.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void liveFormatChangesTheStreamExtension() {
        AccountStore account = signIn();
        // Format 2 is stored first, so the ts choice saved next must actually change the stored
        // value.
        account.setStreamFormat(2);
        ActivityController<SettingFormatActivity> controller = Robolectric.buildActivity(SettingFormatActivity.class).setup();
        SettingFormatActivity activity = controller.get();
        activity.findViewById(R.id.format_ts_radio).performClick();
        save(activity);

        // is_player with stream_id "7" makes the multi-screen view load that stream into its first
        // player.
        Intent fromPlayer = new Intent(context, MultipleScreenActivity.class).putExtra("is_player", true).putExtra("stream_id", "7");
        // screen_data is written straight to the account's preferences to pick a layout without
        // going through its settings screen.
        account.editor.putInt("screen_data", 2).commit();
        MultipleScreenActivity screens = Robolectric.buildActivity(MultipleScreenActivity.class, fromPlayer).setup().get();
        // The expected URL is the signed-in server, the demo/demo123 credentials, stream 7 and the
        // .ts extension the saved format selects.
        assertEquals("http://127.0.0.1:8080/live/demo/demo123/7.ts",
                screens.players.get(0).getCurrentMediaItem().localConfiguration.uri.toString());
        controller.pause().stop().destroy();
    }

    @Test
    public void epgStyleOnePicksGuideOne() {
        // One cached News category is enough for CategoriesActivity to have a row for the guide
        // click.
        signIn();
        ((SharedPreferences) new PlaylistStore(context, 26).data).edit()
                .putString("json_live_cat", "[{\"category_id\":\"1\",\"category_name\":\"News\",\"parent_id\":0}]").commit();
        ActivityController<SettingGeneralActivity> controller = Robolectric.buildActivity(SettingGeneralActivity.class).setup();
        SettingGeneralActivity activity = controller.get();
        activity.findViewById(R.id.epg_one_radio).performClick();
        ((CheckBox) activity.findViewById(R.id.autoplay_epg_check)).setChecked(true);
        save(activity);
        // The autoplay box saves under is_autoplay_epg; the default false means a true result was
        // really written.
        assertTrue(new AccountStore(context).prefs.getBoolean("is_autoplay_epg", false));

        CategoriesActivity categories = Robolectric.buildActivity(CategoriesActivity.class).setup().get();
        // Up to 200 idle passes, stopping once the categories have loaded from the cache.
        for (int i = 0; i < 200 && categories.categories.isEmpty(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        // A guide click on category 0 must open the style-one guide, because that style was just
        // saved.
        new CategoryClickListener(categories).onEpgClick(0);
        Intent opened = Shadows.shadowOf(categories).getNextStartedActivity();
        assertEquals(EPGOneActivity.class.getName(), opened.getComponent().getClassName());
        controller.pause().stop().destroy();
    }

    @Test
    public void homeStyleOpensThatHome() {
        signIn();
        ActivityController<SettingUIActivity> controller = Robolectric.buildActivity(SettingUIActivity.class).setup();
        SettingUIActivity activity = controller.get();
        // Picks the glossy home and clears both player checkboxes before saving.
        activity.findViewById(R.id.home_glossy_radio).performClick();
        ((CheckBox) activity.findViewById(R.id.player_vr_check)).setChecked(false);
        ((CheckBox) activity.findViewById(R.id.player_subtitle_check)).setChecked(false);
        save(activity);
        // homeActivity resolves the saved home style to the activity class.
        assertEquals(GlossyActivity.class, PlayerUtils.homeActivity(context));
        // The VR flag lives in the welmetro_sph preferences; reading it with default true makes a
        // false result prove that it was saved.
        assertFalse(context.getSharedPreferences("welmetro_sph", 0).getBoolean("ui_player_vr", true));
        // The players leave out the captions button.
        PlayerLocalActivity player = Robolectric.buildActivity(PlayerLocalActivity.class, new Intent(context, PlayerLocalActivity.class)
                .putExtra("channel_title", "Clip").putExtra("channel_url", "/missing.mp4")).setup().get();
        // The file path does not exist; the test looks only at the layout, where the captions
        // button must be GONE.
        assertEquals(View.GONE, player.playerView.findViewById(R.id.exo_subtitle).getVisibility());
        controller.pause().stop().destroy();
    }

    @Test
    public void twelveHourTimes() {
        ActivityController<SettingTimeFormatActivity> controller = Robolectric.buildActivity(SettingTimeFormatActivity.class).setup();
        SettingTimeFormatActivity activity = controller.get();
        activity.findViewById(R.id.time_12_radio).performClick();
        save(activity);
        // After saving the 12-hour choice, the account reports that it does not use the 24-hour
        // format.
        assertFalse(new AccountStore(context).use24HourFormat());
        controller.pause().stop().destroy();
    }

    @Test
    public void automaticUpdateChoices() {
        ActivityController<SettingAutomationActivity> controller = Robolectric.buildActivity(SettingAutomationActivity.class).setup();
        SettingAutomationActivity activity = controller.get();
        ((CheckBox) activity.findViewById(R.id.auto_update_movies_check)).setChecked(false);
        activity.findViewById(R.id.interval_24_radio).performClick();
        save(activity);
        SharedPreferences prefs = new AccountStore(context).prefs;
        // Read with default 5, so 24 can only come from the saved 24-hour interval.
        assertEquals(24, prefs.getInt("add_data", 5));
        assertFalse(prefs.getBoolean("auto_update_movies", true));
        // Live updates stay on; reading with default false shows the stored true.
        assertTrue(prefs.getBoolean("auto_update_live", false));
        controller.pause().stop().destroy();
    }

    private AccountStore signIn() {
        // No panel listens at this address.
        return SinglesTestSupport.signIn("http://127.0.0.1:8080/", "stream");
    }

    /** Presses Save: the progress shows, then the save button is back with "Save Data". */
    private static void save(android.app.Activity activity) {
        // The save runs on a delay: the progress bar shows at once, and 600 ms of clock brings
        // back the button and the toast.
        activity.findViewById(R.id.button_save).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progress_bar).getVisibility());
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.button_save).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.progress_bar).getVisibility());
        assertEquals("Save Data", ShadowToast.getTextOfLatestToast());
    }
}
