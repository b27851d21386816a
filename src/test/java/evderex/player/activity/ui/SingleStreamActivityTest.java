/*
 * Checks the single-stream flow. Saving a title and URL in AddSingleURLActivity must set the
 * account's login type to single_stream and open SingleStreamActivity. That screen, set up offline
 * from the same intent, must list the one saved stream, and a tap on it must start
 * PlayerSingleURLActivity with the title and URL as extras. A second test leaves each field empty
 * in turn and expects the required-field error on that field, with nothing saved and no screen
 * started.
 */
package evderex.player.activity.ui;

import static evderex.player.activity.SinglesTestSupport.row;
import static evderex.player.activity.SinglesTestSupport.setupOffline;
import static evderex.player.activity.SinglesTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import account.AccountStore;
import evderex.player.R;
import evderex.player.activity.AddSingleURLActivity;
import evderex.player.activity.player.PlayerSingleURLActivity;

/** Single streams: the add form, the saved list (the single-stream home) and a pick. */
@RunWith(RobolectricTestRunner.class)
public class SingleStreamActivityTest {

    @Test
    public void savedStreamIsListedAndOpensTheSingleUrlPlayer() throws Exception {
        ActivityController<AddSingleURLActivity> form = Robolectric.buildActivity(AddSingleURLActivity.class).setup();
        AddSingleURLActivity add = form.get();
        add.titleEdit.setText("My Stream");
        // The URL is compared exactly against the channel_url extra of the player intent later in
        // the test.
        add.urlEdit.setText("http://127.0.0.1:9/stream.m3u8");
        add.findViewById(R.id.btn_save_stream).performClick();

        // Once saved, the login type is single_stream and the single-stream home opens.
        waitFor(() -> Shadows.shadowOf(add).peekNextStartedActivity() != null);
        assertEquals("single_stream", new AccountStore(add).getLoginType());
        Intent home = Shadows.shadowOf(add).getNextStartedActivity();
        assertEquals(SingleStreamActivity.class.getName(), home.getComponent().getClassName());

        // The single-stream home is built from the very intent the form sent.
        ActivityController<SingleStreamActivity> list = setupOffline(SingleStreamActivity.class, home);
        SingleStreamActivity streams = list.get();
        waitFor(() -> streams.recyclerView.getAdapter() != null);
        RecyclerView recycler = streams.findViewById(R.id.recycler_view);
        assertEquals(1, recycler.getAdapter().getItemCount());
        assertEquals("My Stream", ((TextView) row(recycler, 0).findViewById(R.id.tv_stream_title)).getText().toString());

        // Tapping the only row must pass that row's title and URL unchanged to the player.
        row(recycler, 0).performClick();
        Intent player = Shadows.shadowOf(streams).getNextStartedActivity();
        assertEquals(PlayerSingleURLActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("My Stream", player.getStringExtra("channel_title"));
        assertEquals("http://127.0.0.1:9/stream.m3u8", player.getStringExtra("channel_url"));
        list.pause().stop().destroy();
        form.pause().stop().destroy();
    }

    @Test
    public void emptyTitleOrUrlShowsTheFormError() {
        ActivityController<AddSingleURLActivity> form = Robolectric.buildActivity(AddSingleURLActivity.class).setup();
        AddSingleURLActivity add = form.get();
        String required = add.getString(R.string.error_field_required);

        // Title empty with a valid URL: the title must carry the required-field error.
        add.urlEdit.setText("http://127.0.0.1:9/stream.m3u8");
        add.findViewById(R.id.btn_save_stream).performClick();
        assertNotNull(add.titleEdit.getError());
        assertEquals(required, add.titleEdit.getError().toString());

        add.titleEdit.setText("My Stream");
        // Now only the URL is empty, and the URL field must show the same required-field text.
        add.urlEdit.setText("");
        add.findViewById(R.id.btn_save_stream).performClick();
        assertEquals(required, add.urlEdit.getError().toString());
        // Nothing was saved and no screen opened.
        assertNull(Shadows.shadowOf(add).getNextStartedActivity());
        assertEquals("", new AccountStore(add).getLoginType());
        form.pause().stop().destroy();
    }
}
