/*
 * Glide listener that hides a loading indicator when an image request ends, whether it succeeded
 * or failed. In mode 0 the target is the movie screen, which also shows its backdrop on success;
 * in any other mode the target is a bare progress bar. Both callbacks return false, so Glide's own
 * handling of the result still runs.
 */
package app.handlers;

import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import evderex.player.activity.ui.MovieUIActivity;
import evderex.player.R;

public final class ImageLoadCallback implements RequestListener<Drawable> {
    /**
     * Typed as KeyEvent.Callback because Activity and View both implement it, so one field can
     * hold either the movie screen or a progress bar; mode decides which cast applies.
     */
    public final KeyEvent.Callback target;
    public final int mode;

    @Override
    public final boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> glideTarget, DataSource dataSource, boolean isFirstResource) {
        switch (mode) {
            case 0:
                MovieUIActivity movieUIActivity = (MovieUIActivity) target;
                MovieUIActivity.showBackdrop(movieUIActivity);
                movieUIActivity.findViewById(R.id.progress_backdrop).setVisibility(View.GONE);
                // false lets Glide still put the drawable into the view it was loading into.
                return false;
            default:
                ((ProgressBar) target).setVisibility(View.GONE);
                return false;
        }
    }

    @Override
    public final boolean onLoadFailed(GlideException loadError, Object model, Target<Drawable> glideTarget, boolean isFirstResource) {
        switch (mode) {
            case 0:
                ((MovieUIActivity) target).findViewById(R.id.progress_backdrop).setVisibility(View.GONE);
                return false;
            default:
                ((ProgressBar) target).setVisibility(View.GONE);
                return false;
        }
    }

    public ImageLoadCallback(KeyEvent.Callback callback, int mode) {
        this.mode = mode;
        this.target = callback;
    }
}
