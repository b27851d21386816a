/*
 * Reads and writes the activity window's screenBrightness. changeBy takes the current level from
 * getBrightness, clamps the sum to 0.01–1, applies it through setAttributes and returns it as a
 * percentage.
 */
package gesture;

import android.app.Activity;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * Sets the player window's brightness from a swipe: the level lives in the window attributes, so
 * it lasts while the player is open and leaves the system setting alone.
 */
public final class BrightnessController {
    public final Activity activity;

    public BrightnessController(Activity activity) {
        this.activity = activity;
    }

    /** The window's brightness from 0 to 1; the system brightness while the window has none. */
    public float getBrightness() {
        float brightness = activity.getWindow().getAttributes().screenBrightness;
        // A negative value means the window has no override of its own, so the system setting is
        // read.
        if (brightness >= 0f) {
            return brightness;
        }
        try {
            // The setting runs 0–255, so 128 gives about 0.50; 0.5 is used if it cannot be read.
            return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS) / 255f;
        } catch (Settings.SettingNotFoundException e) {
            return 0.5f;
        }
    }

    /**
     * Adds delta (a fraction of the full range, negative to darken) and returns the new level in
     * percent. The level never drops below 1% so the picture stays visible.
     */
    public int changeBy(float delta) {
        // Example: 0.40 + 0.025 = 0.425, stored as is and returned as Math.round(42.5) = 43.
        float brightness = Math.max(0.01f, Math.min(1f, getBrightness() + delta));
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        attributes.screenBrightness = brightness;
        // The window applies the new level only when the attributes are set back.
        activity.getWindow().setAttributes(attributes);
        return Math.round(brightness * 100);
    }
}
