package app.handlers;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import app.binding.ImageCallbackBinder;
import app.bitmap.AsyncBitmapTask;
import app.bitmap.BitmapWrapper;
import app.targets.AsyncLoadTarget;
import evderex.player.activity.ui.MovieUIActivity;

/**
 * Bitmap target for a MovieUIActivity. onPrepareLoad does nothing.
 */
public final class MovieBitmapTarget extends AsyncLoadTarget {
    public final MovieUIActivity activity;

    @Override
    public final void onPrepareLoad(Drawable drawable) {
    }

    @Override
    public final void onBitmapLoaded(Object obj) {
        Bitmap bitmap = (Bitmap) obj;
        try {
            // Processes the loaded bitmap on the thread pool
            BitmapWrapper wrapper = new BitmapWrapper(bitmap);
            // The task runs on the shared thread pool, so work on the bitmap stays off the main
            // thread. The result returns through ImageCallbackBinder with this target.
            new AsyncBitmapTask(wrapper, 0, new ImageCallbackBinder(8, this)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Bitmap) wrapper.bitmap);
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    @Override
    public final void onBitmapFailed(Drawable drawable) {
        // Boolean.TRUE.equals also accepts a null firstLoad. Only the first failure shows the
        // backdrop, and later failures do nothing.
        if (Boolean.TRUE.equals(this.activity.firstLoad)) {
            this.activity.firstLoad = Boolean.FALSE;
            MovieUIActivity.showBackdrop(this.activity);
        }
    }

    public MovieBitmapTarget(MovieUIActivity movieUIActivity) {
        this.activity = movieUIActivity;
    }
}
