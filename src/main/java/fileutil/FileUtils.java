/*
 * Walks folders depth first to clear cache contents, add up their sizes and format the total in
 * megabytes. deleteChildren and sizeOf both treat a null listing as empty.
 */
package fileutil;

import java.io.File;
import java.util.Locale;

/** File helpers for the settings screen's cache clearing and size display. */
public final class FileUtils {

    /** Kept for the callers that read it; clearing does not depend on it. */
    public static int state = 0;

    private FileUtils() {
    }

    /**
     * Deletes everything inside {@code dir} (files and folders, depth first), leaving the folder
     * itself. Entries that cannot be deleted are left in place.
     */
    public static void deleteChildren(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                // Children go first because File.delete fails on a folder that is not empty.
                deleteChildren(child);
            }
            // The result of delete is ignored, so a failure leaves that entry and the loop moves
            // on.
            child.delete();
        }
    }

    /** The total size in bytes of a file, or of every file under a folder; 0 for null or missing. */
    public static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long total = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                total += sizeOf(child);
            }
        }
        return total;
    }

    /** A size as megabytes, as the settings show it: "0 MB" for nothing, else two decimals. */
    public static String formatMb(long bytes) {
        if (bytes <= 0) {
            return "0 MB";
        }
        // Example: 5,242,880 / 1,048,576 gives "5.00 MB"; Locale.US keeps the decimal point a dot.
        return String.format(Locale.US, "%.2f MB", bytes / (1024.0 * 1024.0));
    }
}
