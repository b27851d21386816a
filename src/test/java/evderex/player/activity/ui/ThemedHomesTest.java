/*
 * Runs one test per themed home, seven in all. Each parameter pair gives the settings radio button
 * and the home class that button must select. Every run signs in to one shared panel, picks and
 * saves the style, and opens the home offline. It then loads, updates and deliberately fails each
 * of the three sections (live, movies, series), indexing parallel id arrays by section number, and
 * ends with logout. The helpers step Robolectric's paused main looper in 250 ms slices while real
 * threads finish, so the panel's replies and the progress bars can advance.
 */
package evderex.player.activity.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import account.AccountStore;
import app.welmetro.store.PlaylistStore;
import evderex.player.R;
import evderex.player.activity.SinglesTestSupport;
import evderex.player.activity.UsersListActivity;
import evderex.player.activity.setting.SettingUIActivity;
import evderex.player.util.PlayerUtils;

/** Each themed home, chosen in the interface settings and signed in to the stand-in panel (stubs/panel). */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class ThemedHomesTest {

    /**
     * The name pattern {1} labels each run by its home class.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{1}")
    public static Collection<Object[]> styles() {
        return Arrays.asList(new Object[][] {
                {R.id.home_glossy_radio, GlossyActivity.class}, {R.id.home_christmas_radio, ChristmasUIActivity.class},
                {R.id.home_halloween_radio, HalloweenUIActivity.class}, {R.id.home_vui_radio, VUIActivity.class},
                {R.id.home_one_ui_radio, OneUIActivity.class}, {R.id.home_black_panther_radio, BlackPantherActivity.class},
                {R.id.home_movie_ui_radio, MovieUIActivity.class}});
    }

    // Per section: its tile, date, count, update bar (first id the layout has) and the panel's count.
    private static final int[] TILES = {R.id.live_layout, R.id.movies_layout, R.id.series_layout};
    private static final int[] DATES = {R.id.live_date, R.id.movie_date, R.id.series_date};
    private static final int[] COUNTS = {R.id.live_count, R.id.movie_count, R.id.series_count};
    /**
     * Layouts differ in their bar ids, so each section lists candidate ids in order and bar()
     * takes the first one present. Series falls back to movie_progress.
     */
    private static final int[][] BARS = {{R.id.tv_progress, R.id.live_progress}, {R.id.movie_progress},
            {R.id.series_progress, R.id.movie_progress}};
    /**
     * The panel data's counts for live, movies and series.
     */
    private static final String[] PANEL_COUNTS = {"7", "5", "3"};
    /**
     * Keys under which AccountStore caches each section's load date. The tests compare them with
     * the date shown on screen.
     */
    private static final String[] KEYS = {"date_tv", "date_movies", "date_series"};

    private final int radio;
    private final Class<?> home;
    private final Context context = RuntimeEnvironment.getApplication();

    public ThemedHomesTest(int radio, Class<?> home) {
        this.radio = radio;
        this.home = home;
    }

    @Test
    public void countsUpdatesLongPressAndLogout() throws Exception {
        startPanelOnce();
        AccountStore account = SinglesTestSupport.signIn("http://127.0.0.1:" + port[0] + "/", "stream");

        // The style is picked in the interface settings; the home opened is that style's.
        SettingUIActivity settings = Robolectric.buildActivity(SettingUIActivity.class).setup().get();
        settings.findViewById(radio).performClick();
        settings.findViewById(R.id.button_save).performClick();
        // Advances the main looper 600 ms, so that any work the save schedules with a delay runs
        // before homeActivity is read.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(home, PlayerUtils.homeActivity(context));
        PlayerUtils.openHome(settings);
        Intent opened = Shadows.shadowOf(settings).getNextStartedActivity();
        assertEquals(home.getName(), opened.getComponent().getClassName());
        // Offline setup keeps the activation check from taking over while the sections load.
        Activity activity = SinglesTestSupport.setupOffline(home.asSubclass(Activity.class), opened).get();

        // A tile not loaded yet loads its section: the bar runs to the end, the date is stamped.
        for (int s = 0; s < 3; s++) {
            // Toasts are reset per section, so awaitSuccess sees this section's toast and not the
            // previous one's.
            ShadowToast.reset();
            activity.findViewById(TILES[s]).performClick();
            awaitSuccess(activity, s);
        }
        // A second pass checks every count against the panel's figure; the live count, for
        // example, must read 7.
        for (int s = 0; s < 3; s++) {
            int section = s;
            waitFor(() -> PANEL_COUNTS[section].contentEquals(((TextView) activity.findViewById(COUNTS[section])).getText()));
        }

        // A long press on a loaded section offers the update, which runs again.
        for (int s = 0; s < 3; s++) {
            confirmUpdate(activity, s);
            awaitSuccess(activity, s);
        }

        // The panel refuses a wrong password: the date is cleared and the failure shown.
        account.setPassword("wrong");
        for (int s = 0; s < 3; s++) {
            confirmUpdate(activity, s);
            int section = s;
            waitFor(() -> ((TextView) activity.findViewById(DATES[section])).getText().length() == 0
                    && account.getCachedDate(KEYS[section]).isEmpty() && ShadowToast.getTextOfLatestToast() != null);
            // Any of three failure texts passes. The actual toast text is the assertion message,
            // so a failure shows what appeared.
            assertTrue(ShadowToast.getTextOfLatestToast(), List.of(context.getString(R.string.data_update_failed),
                    context.getString(R.string.inactive_account), "Invalid username or password.")
                    .contains(ShadowToast.getTextOfLatestToast()));
        }
        // Restores the right password so the account is valid again before logout.
        account.setPassword("demo123");

        // Logout: the user's catalogue and login are cleared and the saved-users list opens.
        SharedPreferences catalogue = (SharedPreferences) new PlaylistStore(context, 26).data;
        // Confirms there is data to clear before logout.
        assertNotNull(catalogue.getString("json_live", null));
        activity.findViewById(R.id.users_layout).performClick();
        idle();
        assertNull(catalogue.getString("json_live", null));
        assertNull(catalogue.getString("json_movie", null));
        assertNull(catalogue.getString("json_series", null));
        // live_size_all must read 0, not the -1 default, so the key has to be reset rather than
        // removed.
        assertEquals(0, catalogue.getInt("live_size_all", -1));
        assertFalse(account.isLoggedIn());
        assertEquals("", account.getCachedDate("date_tv"));
        Intent users = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(UsersListActivity.class.getName(), users.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    // One panel serves all seven styles; it stops when the test JVM ends.
    private static final int[] port = new int[1];
    private static Process panel;

    private static void startPanelOnce() throws Exception {
        // Only the first run starts the panel; later runs reuse port[0].
        if (panel == null) {
            panel = SinglesTestSupport.startPanel(port);
            Process started = panel;
            Runtime.getRuntime().addShutdownHook(new Thread(started::destroy));
        }
    }

    private static void confirmUpdate(Activity activity, int section) throws InterruptedException {
        // Resets dialogs, so the latest dialog must be the one this long press opened.
        ShadowAlertDialog.reset();
        activity.findViewById(TILES[section]).performLongClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("no update offered for section " + section, dialog);
        assertTrue(dialog.isShowing());
        // It names the pressed section's load date (the earlier sections' may be cleared by now).
        assertTrue(Shadows.shadowOf(dialog).getMessage().toString().contains(new AccountStore(activity).getCachedDate(KEYS[section])));
        ShadowToast.reset();
        // Confirms the update with the positive button. Toasts were cleared just before, so any
        // result toast is a new one.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Waits until the bar reads 100, the date field has text and a toast has shown. It then checks
     * that the shown date equals the cached one and that the toast is a success text.
     */
    private void awaitSuccess(Activity activity, int section) throws InterruptedException {
        ProgressBar bar = bar(activity, section);
        TextView date = activity.findViewById(DATES[section]);
        waitFor(() -> bar.getProgress() == 100 && date.getText().length() > 0
                && ShadowToast.getTextOfLatestToast() != null);
        assertEquals(new AccountStore(context).getCachedDate(KEYS[section]), date.getText().toString());
        assertTrue(ShadowToast.getTextOfLatestToast(), List.of(context.getString(R.string.data_updated),
                context.getString(R.string.active_account)).contains(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Returns the first candidate bar the layout has, and fails the test, naming the section, when
     * there is none.
     */
    private static ProgressBar bar(Activity activity, int section) {
        for (int id : BARS[section]) {
            if (activity.findViewById(id) != null) {
                return activity.findViewById(id);
            }
        }
        throw new AssertionError("no bar for section " + section);
    }

    /**
     * Runs only the work already due on the main looper, without advancing its clock.
     */
    private static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the panel loads and the bar tickers run (250 ms of main-looper time a step), or fails after 8 s. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 800 steps: 200 s of looper time, and 10 ms of real sleep per step, or 8 s in
        // all, so background threads can reply.
        for (int i = 0; i < 800 && !done.getAsBoolean(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(10);
        }
        // Checks once more, so that a condition never met is reported as "timed out".
        assertTrue("timed out", done.getAsBoolean());
    }
}
