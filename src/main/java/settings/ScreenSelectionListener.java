/*
 * Callback pair that reports a multi-screen type picked in settings, or a choice that was
 * cancelled.
 */
package settings;

/**
 * Told which multi-screen type the user picked in the settings, or that the choice was
 * cancelled. Implemented by app.callback.ActionDispatcher.
 */
public interface ScreenSelectionListener {

    void onScreenSelected(int selectedType);

    void onCancelled();
}
