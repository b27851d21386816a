package app.handlers;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.palette.graphics.Palette;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import app.binding.ImageCallbackBinder;
import evderex.player.activity.ui.MovieUIActivity;

/**
 * Bitmap target for a MovieUIActivity. onLoadCleared does nothing.
 */
public final class MovieBitmapTarget extends CustomTarget<Bitmap> {
    public final MovieUIActivity activity;

    @Override
    public final void onLoadCleared(Drawable drawable) {
    }

    @Override
    public final void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
        try {
            // Processes the loaded bitmap on the thread pool
            Palette.Builder wrapper = Palette.from(bitmap);
            // Palette generates on the shared thread pool, so work on the bitmap stays off the
            // main thread. The result returns through ImageCallbackBinder with this target.
            wrapper.generate(new ImageCallbackBinder(8, this));
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    @Override
    public final void onLoadFailed(Drawable drawable) {
        // firstLoad starts TRUE (a null firstLoad would count as false). Only the first failure
        // shows the backdrop, and later failures do nothing.
        if (Boolean.TRUE.equals(this.activity.firstLoad)) {
            this.activity.firstLoad = Boolean.FALSE;
            MovieUIActivity.showBackdrop(this.activity);
        }
    }

    public MovieBitmapTarget(MovieUIActivity movieUIActivity) {
        this.activity = movieUIActivity;
    }
}
