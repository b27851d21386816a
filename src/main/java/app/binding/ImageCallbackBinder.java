/*
 * Palette listener that recolours a screen once palette generation finishes. The target must be a
 * MovieBitmapTarget; its activity is the screen that gets recoloured.
 */
package app.binding;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import androidx.palette.graphics.Palette;

import app.handlers.MovieBitmapTarget;
import evderex.player.R;
import evderex.player.activity.ui.MovieUIActivity;

/**
 * Receives the colours androidx Palette drew from a loaded backdrop. Kind 8 (the only kind built
 * with this class): the target is the MovieUI home's MovieBitmapTarget, and the screen takes the
 * backdrop's colours: its background becomes the backdrop's dark muted colour and the shade over
 * the backdrop fades from that colour to transparent, so the texts stay readable on any picture.
 */
public final class ImageCallbackBinder implements Palette.PaletteAsyncListener {
    public final int kind;
    public final Object target;

    public ImageCallbackBinder(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onGenerated(Palette palette) {
        // Throws ClassCastException for any other target type.
        MovieUIActivity activity = ((MovieBitmapTarget) target).activity;
        // A missing palette, or a screen that is already closing, leaves the views untouched.
        if (palette == null || activity.isFinishing()) {
            return;
        }
        // Fallback chain: the dark muted colour if there is one, else the dominant colour, else
        // black when the palette has neither.
        int color = palette.getDarkMutedColor(palette.getDominantColor(Color.BLACK));
        activity.findViewById(R.id.movie_ui_root).setBackgroundColor(color);
        // The shade's gradient runs from the chosen colour at the left edge to transparent at the
        // right.
        activity.findViewById(R.id.backdrop_shade).setBackground(new GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT, new int[]{color, Color.TRANSPARENT}));
    }
}
