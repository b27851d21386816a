/*
 * Checks the local-video home against a fake MediaStore provider. The provider returns only rows
 * whose MIME type is among the query's selection arguments, so of its three videos the test
 * expects the MP4 and AVI listed, in that order, and the MKV left out. Tapping the second row must
 * start PlayerLocalActivity with that row's title and path as extras. The provider must be
 * registered and the read permission granted before the activity is set up, because the list is
 * expected to hold the provider's rows.
 */
package evderex.player.activity.ui;

import static evderex.player.activity.SinglesTestSupport.row;
import static evderex.player.activity.SinglesTestSupport.setupOffline;
import static evderex.player.activity.SinglesTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import evderex.player.R;
import evderex.player.activity.player.PlayerLocalActivity;

/** Local videos: the device's MP4 and AVI files are listed and a pick plays the file. */
@RunWith(RobolectricTestRunner.class)
public class LocalStorageActivityTest {

    /** The device's MediaStore, holding an MP4, an AVI and an MKV video. */
    public static final class VideoStore extends ContentProvider {
        /**
         * The columns are id, title, path and MIME type. The MIME type is used only for filtering
         * and is never returned in a row.
         */
        private static final Object[][] ROWS = {
                {1L, "Holiday", "/sdcard/Movies/holiday.mp4", "video/mp4"},
                {2L, "Concert", "/sdcard/Movies/concert.avi", "video/x-msvideo"},
                {3L, "Lecture", "/sdcard/Movies/lecture.mkv", "video/x-matroska"},
        };

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Answers the app's "mime_type=? OR mime_type=?" selection.
            List<String> types = Arrays.asList(selectionArgs);
            // The cursor uses the caller's own column names, so the activity reads the values back
            // under the names it asked for.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : ROWS) {
                // Only rows whose MIME type is one of the selection arguments pass. The expected
                // count of two means the app asks for the MP4 and AVI types but not Matroska.
                if (types.contains(row[3])) {
                    Object[] values = new Object[projection.length];
                    for (int i = 0; i < projection.length; i++) {
                        // Maps each requested column: _id gives the id and title gives the title.
                        // Any other column name gives the file path, whatever the app calls that
                        // column.
                        values[i] = projection[i].equals("_id") ? row[0] : projection[i].equals("title") ? row[1] : row[2];
                    }
                    cursor.addRow(values);
                }
            }
            return cursor;
        }

        /**
         * The provider is read-only for the test: getType, insert, delete and update all return
         * null or 0.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void deviceVideosAreListedAndAPickOpensTheLocalPlayer() throws Exception {
        // Registers the fake under the "media" authority, which MediaStore URIs use, so the app's
        // query reaches it.
        Robolectric.setupContentProvider(VideoStore.class, "media");
        // Grants READ_MEDIA_VIDEO before setup, so the activity starts with the permission already
        // held.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO);

        ActivityController<LocalStorageActivity> controller = setupOffline(LocalStorageActivity.class, null);
        LocalStorageActivity activity = controller.get();
        // The list is read only after an adapter appears, because the load may finish after setup
        // returns.
        waitFor(() -> activity.recyclerView.getAdapter() != null);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Holiday", ((TextView) row(list, 0).findViewById(R.id.tv_video_title)).getText().toString());
        assertEquals("Concert", ((TextView) row(list, 1).findViewById(R.id.tv_video_title)).getText().toString());

        // Clicks the AVI row at index 1. The extras must then be that row's title and path, not
        // those of the first row.
        row(list, 1).performClick();
        Intent player = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerLocalActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("Concert", player.getStringExtra("channel_title"));
        assertEquals("/sdcard/Movies/concert.avi", player.getStringExtra("channel_url"));
        // Tears the activity down so it does not outlive the test.
        controller.pause().stop().destroy();
    }
}
