/*
 * Drives the home screens against a panel process that starts before each test and is destroyed
 * after it. Setup signs in to that panel and points activation_url in the welmetro_sph preferences
 * at the panel's api.php. Any home that starts online is therefore refused: it must finish and
 * open ActivationActivity with the "not activated" message. The long test keeps the dashboard
 * offline while it loads sections, compares the stored catalogue with stubs/panel/panel-data.json,
 * opens every tile, runs an update and checks the back prompt. Only then does it resume online, so
 * the activation check fires.
 */
package evderex.player.activity.ui;

import static evderex.player.activity.SinglesTestSupport.startPanel;
import static evderex.player.activity.SinglesTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import evderex.player.activity.SinglesTestSupport;
import app.welmetro.store.PlaylistStore;
import evderex.player.R;
import evderex.player.activity.ActivationActivity;

/** The home screen, signed in to the stand-in panel (stubs/panel). */
@RunWith(RobolectricTestRunner.class)
public class ModernDashboardActivityTest {
    private Process panel;
    private Context context;

    @Before
    public void signedInToStandInPanel() throws Exception {
        // A one-element array, so that startPanel can hand back the port alongside the process it
        // returns.
        int[] port = new int[1];
        panel = startPanel(port);
        String server = "http://127.0.0.1:" + port[0] + "/";
        context = RuntimeEnvironment.getApplication();
        SinglesTestSupport.signIn(server, "one_ui");
        // The activation check asks the stand-in panel's activation server, which always refuses.
        context.getSharedPreferences("welmetro_sph", 0).edit().putString("activation_url", server + "api.php").commit();
    }

    @After
    public void stopPanel() {
        panel.destroy();
    }

    @Test
    public void activationCheckRefusesAndOpensActivation() throws Exception {
        // A plain setup() runs online, so the activation check starts at once and the home is
        // expected to finish by itself.
        ModernDashboardActivity home = Robolectric.buildActivity(ModernDashboardActivity.class).setup().get();
        // Polls until the asynchronous refusal has finished the activity.
        waitFor(home::isFinishing);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ActivationActivity.class.getName(), next.getComponent().getClassName());
        // Builds the activation screen from the exact intent the home sent, so the text checked is
        // what that hand-off carried.
        ActivationActivity activation = Robolectric.buildActivity(ActivationActivity.class, next).setup().get();
        assertEquals("This device is not activated.", activation.messageText.getText().toString());
    }

    @Test
    public void everyOtherHomeRunsTheActivationCheck() throws Exception {
        // Ten more homes, each built online, must each finish and pass the same "message" extra to
        // ActivationActivity.
        Class<?>[] homes = {GlossyActivity.class, ChristmasUIActivity.class, HalloweenUIActivity.class, VUIActivity.class,
                OneUIActivity.class, BlackPantherActivity.class, MovieUIActivity.class, PlaylistActivity.class,
                SingleStreamActivity.class, LocalStorageActivity.class};
        for (Class<?> screen : homes) {
            Activity home = Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup().get();
            waitFor(home::isFinishing);
            Intent next = shadowOf(home).getNextStartedActivity();
            // The screen's class name is the assertion message, so a failure names the home that
            // skipped the check.
            assertEquals(screen.getName(), ActivationActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("This device is not activated.", next.getStringExtra("message"));
        }
    }

    @Test
    public void tilesLoadCountOpenAndUpdate() throws Exception {
        // The screen comes up offline (so the activation check, run on resume while online, waits),
        // then the connection returns.
        ActivityController<ModernDashboardActivity> controller = SinglesTestSupport.setupOffline(ModernDashboardActivity.class, null);
        ModernDashboardActivity home = controller.get();
        // The signed-in user's name, DEMO, must show right after the offline setup, before any
        // section loads.
        assertEquals("DEMO", home.userNameText.getText().toString());

        // Unloaded tiles load their section; the counts are the panel data's.
        home.findViewById(R.id.live_layout).performClick();
        // On this home the counts land in the weekday, date and time text fields: 7 live channels,
        // then 5 movies, then 3 series. Each is waited for because every load is asynchronous.
        waitFor(() -> "7".equals(home.weekdayText.getText().toString()));
        home.findViewById(R.id.movies_layout).performClick();
        waitFor(() -> "5".equals(home.dateText.getText().toString()));
        home.findViewById(R.id.series_layout).performClick();
        waitFor(() -> "3".equals(home.timeText.getText().toString()));

        // The catalogue store holds exactly the panel's categories and streams.
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/panel/panel-data.json")), "UTF-8"));
        // Only ids are compared, and lists compare in order, so the stored order must match the
        // panel's order.
        SharedPreferences store = (SharedPreferences) new PlaylistStore(context, 26).data;
        // A missing key reads as [], which fails against any non-empty panel list.
        assertEquals(ids(data.getJSONArray("live_categories"), "category_id"), ids(new JSONArray(store.getString("json_live_cat", "[]")), "category_id"));
        assertEquals(ids(data.getJSONArray("live_streams"), "stream_id"), ids(new JSONArray(store.getString("json_live", "[]")), "stream_id"));
        assertEquals(ids(data.getJSONArray("vod_categories"), "category_id"), ids(new JSONArray(store.getString("json_movie_cat", "[]")), "category_id"));
        assertEquals(ids(data.getJSONArray("vod_streams"), "stream_id"), ids(new JSONArray(store.getString("json_movie", "[]")), "stream_id"));
        assertEquals(ids(data.getJSONArray("series_categories"), "category_id"), ids(new JSONArray(store.getString("json_series_cat", "[]")), "category_id"));
        assertEquals(ids(data.getJSONArray("series"), "series_id"), ids(new JSONArray(store.getString("json_series", "[]")), "series_id"));

        // Every tile opens its screen.
        Map<Integer, String> screens = new LinkedHashMap<>();
        // A LinkedHashMap keeps the click order fixed. Each click is followed at once by taking
        // the next started intent, so one tile's intent cannot stand in for another's.
        screens.put(R.id.live_layout, "evderex.player.activity.LiveTvActivity");
        screens.put(R.id.movies_layout, "evderex.player.activity.MovieActivity");
        screens.put(R.id.series_layout, "evderex.player.activity.SeriesActivity");
        screens.put(R.id.multiple_screen_layout, "evderex.player.activity.MultipleScreenActivity");
        screens.put(R.id.catchup_layout, "evderex.player.activity.catchup.CatchUpActivity");
        screens.put(R.id.epg_layout, "evderex.player.activity.epg.EPGTwoActivity");
        screens.put(R.id.categories_layout, "evderex.player.activity.CategoriesActivity");
        screens.put(R.id.users_layout, "evderex.player.activity.UsersListActivity");
        screens.put(R.id.settings_layout, "evderex.player.activity.setting.SettingActivity");
        screens.put(R.id.profile_layout, "evderex.player.activity.ProfileActivity");
        screens.put(R.id.trash_layout, "evderex.player.activity.NotificationsActivity");
        screens.put(R.id.download_layout, "evderex.player.activity.DownloadActivity");
        for (Map.Entry<Integer, String> tile : screens.entrySet()) {
            home.findViewById(tile.getKey()).performClick();
            Intent next = shadowOf(home).getNextStartedActivity();
            // The expected class name is the failure message, so a tile that opens nothing is
            // named.
            assertNotNull(tile.getValue(), next);
            assertEquals(tile.getValue(), next.getComponent().getClassName());
        }

        // A long press on a loaded tile offers the update; updating reloads the section.
        ((SharedPreferences.Editor) new PlaylistStore(context, 26).extra).putInt("live_size_all", 0).commit();
        // Clears earlier toasts, so the data_updated toast waited for below must come from this
        // update.
        ShadowToast.reset();
        home.findViewById(R.id.live_layout).performLongClick();
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(update);
        update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> new PlaylistStore(context, 26).getLiveCount() == 7
                && context.getString(R.string.data_updated).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        // Back on a phone asks before leaving.
        home.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog carries the exit prompt, and the activity must keep running until that prompt
        // is answered.
        assertEquals(context.getString(R.string.util_exit_message), shadowOf(exit).getMessage().toString());
        assertFalse(home.isFinishing());
        // Dismisses the dialog without confirming, which leaves the home open for the resume step.
        exit.dismiss();

        // Back on the screen while online, the activation check refuses and locks the home screen.
        controller.pause().resume();
        waitFor(home::isFinishing);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ActivationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("This device is not activated.", next.getStringExtra("message"));
    }

    /**
     * Gathers each item's key as a string, in array order. optString keeps an item without the key
     * from throwing.
     */
    private static ArrayList<String> ids(JSONArray items, String key) throws Exception {
        ArrayList<String> ids = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            ids.add(items.getJSONObject(i).optString(key));
        }
        return ids;
    }
}
