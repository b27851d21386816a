/*
 * Scales a view up by FOCUSED_SCALE over 150 ms when it gains focus and back to 1.0 when it loses
 * it, and marks it selected so selector drawables follow focus too.
 */
package app.handlers;

import android.view.View;

/** Home-screen tiles grow a little while they have focus, so the remote's position shows. */
public final class FocusHighlightListener implements View.OnFocusChangeListener {
    public static final float FOCUSED_SCALE = 1.08f;

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        float scale = hasFocus ? FOCUSED_SCALE : 1.0f;
        view.animate().scaleX(scale).scaleY(scale).setDuration(150).start();
        view.setSelected(hasFocus);
    }
}
