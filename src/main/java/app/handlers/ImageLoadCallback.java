package app.handlers;

import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;

import app.imaging.ImageLoadListener;
import app.loading.LoadError;
import evderex.player.activity.ui.MovieUIActivity;

/**
 * In mode 0 the target must be a MovieUIActivity. In any other mode it must be a ProgressBar. Any
 * other target type makes the cast throw ClassCastException.
 */
public final class ImageLoadCallback implements ImageLoadListener {
    public final KeyEvent.Callback target;
    public final int mode;

    @Override
    public final void onImageLoaded(Object obj) {
        Drawable drawable = (Drawable) obj;
        switch (mode) {
            case 0:
                MovieUIActivity movieUIActivity = (MovieUIActivity) target;
                // Success shows the backdrop, then hides the view. The loaded drawable itself is
                // not used here.
                MovieUIActivity.showBackdrop(movieUIActivity);
                movieUIActivity.findViewById(2131362467).setVisibility(View.GONE);
                return;
            default:
                ((ProgressBar) target).setVisibility(View.GONE);
                return;
        }
    }

    @Override
    public final void onImageFailed(LoadError loadError) {
        switch (mode) {
            case 0:
                ((MovieUIActivity) target).findViewById(2131362467).setVisibility(View.GONE);
                return;
            default:
                ((ProgressBar) target).setVisibility(View.GONE);
                return;
        }
    }

    public ImageLoadCallback(KeyEvent.Callback callback, int i) {
        this.mode = i;
        this.target = callback;
    }
}
