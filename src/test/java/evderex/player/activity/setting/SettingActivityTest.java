/*
 * Checks that the settings screen measures and clears the app's caches, then opens the time-format
 * screen. Files are written into the internal and external cache folders after create but before
 * start and resume, so the size the screen shows includes them. After a clear, the test waits
 * until the progress dialog closes and the label reads "0 MB".
 */
package evderex.player.activity.setting;

import static evderex.player.activity.SinglesTestSupport.waitFor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import evderex.player.R;

/** The settings screen shows the cache size, clears the caches to "0 MB" and opens its screens. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void clearingTheCacheEmptiesTheCacheFolders() throws Exception {
        // Only create runs here, so the files below exist before start and resume compute the
        // cache size.
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).create();
        SettingActivity activity = controller.get();
        File cached = new File(new File(activity.getCacheDir(), "images"), "poster.jpg");
        cached.getParentFile().mkdirs();
        // 2 MiB internal plus 1 MiB external gives 3 MiB, which the screen shows as "3.00 MB".
        write(cached, 2 * 1024 * 1024);
        File external = new File(activity.getExternalCacheDir(), "stream.tmp");
        write(external, 1024 * 1024);
        controller.start().resume();

        TextView size = activity.findViewById(R.id.cache_size_text);
        assertEquals("3.00 MB", size.getText().toString());

        activity.findViewById(R.id.setting_clear_cache_row).performClick();
        // Clearing runs asynchronously; the test waits for both the dialog to close and the label
        // to update.
        waitFor(() -> !activity.progressDialog.isShowing() && "0 MB".equals(size.getText().toString()));
        assertFalse(cached.exists());
        assertFalse(external.exists());
        File[] left = activity.getCacheDir().listFiles();
        // listFiles may return null or an empty array; both count as an empty cache folder.
        assertTrue(left == null || left.length == 0);

        activity.findViewById(R.id.setting_time_format_row).performClick();
        Intent opened = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingTimeFormatActivity.class.getName(), opened.getComponent().getClassName());
        controller.pause().stop().destroy();
    }

    /**
     * Writes the given number of zero bytes so the file has an exact size.
     */
    private static void write(File file, int bytes) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
    }
}
