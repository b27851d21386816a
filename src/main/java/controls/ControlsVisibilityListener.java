/*
 * Adapts PlayerView's controller-visibility callback to onControlsVisibilityChanged, so
 * implementers write only that method and receive the same visibility value.
 */
package controls;

import androidx.media3.ui.PlayerView;

/**
 * The players' controller-visibility callback, handed to PlayerView.setControllerVisibilityListener.
 */
public interface ControlsVisibilityListener extends PlayerView.ControllerVisibilityListener {

    void onControlsVisibilityChanged(int visibility);

    @Override
    default void onVisibilityChanged(int visibility) {
        onControlsVisibilityChanged(visibility);
    }
}
