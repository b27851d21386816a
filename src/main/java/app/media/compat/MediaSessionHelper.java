/*
 * Lazily creates one process-wide MediaSessionHelper wrapping an androidx MediaSessionManager,
 * built from the application context under sLock so concurrent first calls create only one
 * instance.
 */
package app.media.compat;

import android.content.Context;
import android.media.session.MediaSessionManager;
import android.os.Build;
import android.util.Log;

import evderex.player.util.AppCompatActivity;

public final class MediaSessionHelper {
    public static volatile MediaSessionHelper sInstance;
    /**
     * Log.isLoggable level 3 is DEBUG, so this is true only when debug logging is enabled for the
     * "MediaSessionManager" tag; it is read once when the class loads.
     */
    public static final boolean DEBUG = Log.isLoggable("MediaSessionManager", 3);
    public static final Object sLock = new Object();
    public androidx.media.MediaSessionManager mImpl;

    public static MediaSessionHelper getInstance(AppCompatActivity appCompatActivity) {
        MediaSessionHelper mediaSessionHelper;
        synchronized (sLock) {
            if (sInstance == null) {
                // Using the application context keeps the singleton from holding the calling
                // activity.
                Context applicationContext = appCompatActivity.getApplicationContext();
                MediaSessionHelper createdHelper = new MediaSessionHelper();
                if (Build.VERSION.SDK_INT >= 28) {
                    androidx.media.MediaSessionManager sessionManagerImpl = androidx.media.MediaSessionManager.getSessionManager(applicationContext);
                    MediaSessionManager mediaSessionManager = (MediaSessionManager) applicationContext.getSystemService("media_session");
                    createdHelper.mImpl = sessionManagerImpl;
                } else {
                    createdHelper.mImpl = androidx.media.MediaSessionManager.getSessionManager(applicationContext);
                }
                sInstance = createdHelper;
            }
            // Every later call skips creation and returns the stored instance.
            mediaSessionHelper = sInstance;
        }
        return mediaSessionHelper;
    }
}
