// Stand-in for appcompat ContextThemeWrapper (not served): Glide's DrawableDecoderCompat names it, and a JVM host must load it to verify that class; without appcompat's AppCompatResources, Glide then falls back to the framework drawable loading.
package androidx.appcompat.view;

import android.content.Context;
import android.content.res.Resources;

public class ContextThemeWrapper extends android.view.ContextThemeWrapper {
    private final Resources.Theme theme;

    public ContextThemeWrapper(Context base, Resources.Theme theme) {
        super(base, 0);
        this.theme = theme;
    }

    /**
     * Null stays null; appcompat's getTheme then builds a default theme.
     */
    @Override
    public Resources.Theme getTheme() {
        return theme;
    }
}
