/*
 * Computes the app's used and free space on demand: notifyChanged adds four directory sizes, reads
 * the free bytes of the internal files volume, keeps both as text in usedText and freeText, and
 * writes them into the view when one was given.
 */
package storage;

import android.content.Context;
import android.os.StatFs;
import android.widget.TextView;

import java.io.File;

import evderex.player.R;
import fileutil.FileUtils;

/**
 * The storage line of the settings screen: how much the app keeps on the device (its files,
 * downloads included, and caches) and how much space is left there. {@link #notifyChanged()}
 * measures again and shows it, e.g. after the cache was cleared.
 */
public final class StorageManager {
    public final Context context;
    public final TextView view;
    public String usedText = "";
    public String freeText = "";

    public StorageManager(Context context, TextView view) {
        this.context = context;
        this.view = view;
    }

    public void notifyChanged() {
        // getExternalFilesDir and getExternalCacheDir return null when shared storage is
        // unavailable, and that result goes to sizeOf as it is.
        long used = FileUtils.sizeOf(context.getFilesDir()) + FileUtils.sizeOf(context.getCacheDir())
                + FileUtils.sizeOf(context.getExternalFilesDir(null)) + FileUtils.sizeOf(context.getExternalCacheDir());
        usedText = FileUtils.formatMb(used);
        long free = 0;
        try {
            File dir = context.getFilesDir();
            // Free space is read for the volume that holds the internal files directory only, not
            // for external storage.
            free = new StatFs(dir.getAbsolutePath()).getAvailableBytes();
        } catch (RuntimeException e) {
            // No file system figures here: the free space shows as 0.
        }
        freeText = FileUtils.formatMb(free);
        // With a null view the two text fields are still updated for other readers.
        if (view != null) {
            view.setText(context.getString(R.string.setting_storage, usedText, freeText));
        }
    }
}
