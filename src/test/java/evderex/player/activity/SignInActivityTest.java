/*
 * Checks the username sign-in and the login-method chooser against a local panel process that is
 * started before each test and destroyed after it. openSignIn builds SelectPlayerActivity, clicks
 * the entry whose title matches a string resource, and builds SignInActivity from the intent the
 * chooser started; type fills the server, username and password fields and presses sign-in. The
 * tests then follow the started intent to the dashboard or the saved-users list, or check that a
 * refused attempt leaves the screen open and stores no user.
 */
package evderex.player.activity;

import static evderex.player.activity.SinglesTestSupport.idle;
import static evderex.player.activity.SinglesTestSupport.row;
import static evderex.player.activity.SinglesTestSupport.startPanel;
import static evderex.player.activity.SinglesTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import adapter.DateAdapter;
import evderex.player.R;
import evderex.player.activity.ui.ModernDashboardActivity;
import model.SelectItem;

/** Sign-in with username against the stand-in panel (stubs/panel), from the login-method chooser. */
@RunWith(RobolectricTestRunner.class)
public class SignInActivityTest {
    private Process panel;
    private String server;

    @Before
    public void startStandInPanel() throws Exception {
        int[] port = new int[1];
        // The one-argument startPanel discards the panel's output and returns once its port
        // accepts a connection.
        panel = startPanel(port);
        server = "http://127.0.0.1:" + port[0] + "/";
        // The home screen's activation check asks the stand-in panel, which always refuses.
        RuntimeEnvironment.getApplication().getSharedPreferences("welmetro_sph", 0).edit()
                .putString("activation_url", server + "api.php").commit();
        // Granted, so the chooser's deferred permission request starts no screen between the sign-in's.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO);
    }

    @After
    public void stopPanel() {
        panel.destroy();
    }

    /** The chooser's "Sign in with username" entry, clicked: the sign-in screen it opens. */
    private SignInActivity openSignIn() {
        return openSignIn(R.string.sign_in_with_username);
    }

    /** The chooser's entry with this title, clicked: the sign-in screen it opens. */
    private SignInActivity openSignIn(int entry) {
        SelectPlayerActivity chooser = Robolectric.buildActivity(SelectPlayerActivity.class).setup().get();
        RecyclerView grid = chooser.findViewById(R.id.grid_change_player);
        DateAdapter adapter = (DateAdapter) grid.getAdapter();
        String title = chooser.getString(entry);
        // Stays -1 if no entry has the title; row then fails its not-null check, because no view
        // holder exists at -1.
        int position = -1;
        // The loop does not stop early, so if titles repeat the last match is used.
        for (int i = 0; i < adapter.items.size(); i++) {
            if (((SelectItem) adapter.items.get(i)).title.equals(title)) {
                position = i;
            }
        }
        row(grid, position).performClick();
        // The intent is checked to name SignInActivity before the screen is built from it.
        Intent next = shadowOf(chooser).getNextStartedActivity();
        assertEquals(SignInActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(SignInActivity.class, next).setup().get();
    }

    /**
     * All three fields are set before the click, so the sign-in reads the values just typed; an
     * empty string leaves that field empty for the validation check.
     */
    private static void type(SignInActivity activity, String url, String user, String password) {
        ((TextView) activity.findViewById(R.id.et_server)).setText(url);
        ((TextView) activity.findViewById(R.id.et_username)).setText(user);
        ((TextView) activity.findViewById(R.id.et_password)).setText(password);
        activity.findViewById(R.id.btn_sign_in).performClick();
    }

    /** The home screen a sign-in opened, with its account header. */
    private static void assertHomeWithHeader(Intent home) {
        assertNotNull("home screen opened", home);
        assertEquals(ModernDashboardActivity.class.getName(), home.getComponent().getClassName());
        // The dashboard is built from the intent only to read its header; DEMO is how it shows the
        // panel user's name.
        ModernDashboardActivity dashboard = Robolectric.buildActivity(ModernDashboardActivity.class, home).setup().get();
        assertEquals("DEMO", dashboard.userNameText.getText().toString());
        // exp_date 1893456000 is 2030-01-01 (UTC).
        assertTrue(dashboard.expiryDateText.getText().toString(),
                dashboard.expiryDateText.getText().toString().matches("\\d\\d [A-Z]{3} 20(29|30)"));
    }

    @Test
    public void signInOpensHomeAndIsSaved() throws Exception {
        SignInActivity signIn = openSignIn();
        type(signIn, server, "demo", "demo123");
        // The sign-in screen finishes once the panel accepts the login, so isFinishing marks the
        // end of the network round trip.
        waitFor(signIn::isFinishing);
        assertHomeWithHeader(shadowOf(signIn).getNextStartedActivity());

        // Signed out, the login is in the saved-users list; picking it signs in again.
        new account.AccountStore(signIn).logout();
        // The users list fills its adapter asynchronously, hence the wait for a non-null adapter.
        UsersListActivity users = Robolectric.buildActivity(UsersListActivity.class).setup().get();
        waitFor(() -> users.userList.getAdapter() != null);
        // Exactly one saved login: the one from the sign-in above.
        assertEquals(1, users.userList.getAdapter().getItemCount());
        row(users.userList, 0).performClick();
        waitFor(users::isFinishing);
        assertHomeWithHeader(shadowOf(users).getNextStartedActivity());
    }

    @Test
    public void eachLoginListsItsOwnServers() {
        // Writes one server row into each table directly, one for the xui login and one for the
        // stream login.
        android.database.sqlite.SQLiteDatabase db = new database.LocalDatabase(RuntimeEnvironment.getApplication()).database;
        db.execSQL("INSERT INTO tbl_dns_xui (name, url) VALUES (?, ?)", new Object[]{"Xui server", server});
        db.execSQL("INSERT INTO tbl_dns_stream (name, url) VALUES (?, ?)", new Object[]{"Stream server", server});
        // The username entry lists the xui-table row; the stream login lists exactly the single
        // stream-table row, so each entry reads its own table.
        assertEquals("Xui server", ((model.UrlItem) openSignIn().dnsAdapter.items.get(0)).name);
        SignInActivity stream = openSignIn(R.string.stream_login);
        assertEquals(1, stream.dnsAdapter.items.size());
        assertEquals("Stream server", ((model.UrlItem) stream.dnsAdapter.items.get(0)).name);
    }

    @Test
    public void chooserShowsEnabledMethods() {
        // Turns off the stream and device-id methods, so the chooser lists the six remaining ones
        // in the order asserted below.
        RuntimeEnvironment.getApplication().getSharedPreferences("welmetro_sph", 0).edit()
                .putBoolean("select_stream", false).putBoolean("select_device_id", false).commit();
        SelectPlayerActivity chooser = Robolectric.buildActivity(SelectPlayerActivity.class).setup().get();
        DateAdapter adapter = (DateAdapter) ((RecyclerView) chooser.findViewById(R.id.grid_change_player)).getAdapter();
        java.util.ArrayList<String> titles = new java.util.ArrayList<>();
        for (Object item : adapter.items) {
            titles.add(((SelectItem) item).title);
        }
        assertEquals(java.util.Arrays.asList(chooser.getString(R.string.login_with_xui), chooser.getString(R.string.playlist_file),
                chooser.getString(R.string.add_playlist_url), chooser.getString(R.string.sign_in_with_username),
                chooser.getString(R.string.add_stalker_portal), chooser.getString(R.string.btn_local_storage)), titles);
    }

    @Test
    public void wrongPasswordAndEmptyFieldStay() throws Exception {
        SignInActivity signIn = openSignIn();

        // An empty password: its field error, and nothing is sent.
        type(signIn, server, "demo", "");
        // An empty field is refused before any request is sent, so there is nothing to wait for;
        // idle only runs pending main-thread work.
        idle();
        assertEquals(signIn.getString(R.string.error_field_required),
                signIn.passwordInput.getError().toString());
        // Only the password field is flagged, because the username was filled in.
        assertNull(signIn.usernameInput.getError());

        // A wrong password: the panel's refusal, and the screen stays.
        type(signIn, server, "demo", "wrong");
        // String.valueOf turns a missing toast into the text null, so the check simply stays false
        // until the panel's refusal is shown.
        waitFor(() -> "Invalid username or password.".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(signIn.isFinishing());
        // Drains every started intent; one with a component would be a screen, so only the
        // permission request, which has none, may appear.
        for (Intent started; (started = shadowOf(signIn).getNextStartedActivity()) != null; ) {
            assertNull("no screen opened (only a permission request)", started.getComponent());
        }
        // A refused login stores no user row.
        assertEquals(0, new database.LocalDatabase(signIn).getUsers().size());
    }
}
