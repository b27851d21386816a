/*
 * Single-method callback that receives the number of the picked multi-screen layout.
 */
package screen;

/**
 * Told which multi-screen layout the user picked.
 * Implemented by evderex.player.dispatch.TaskDispatcher.
 */
public interface ScreenSelectListener {

    void onScreenSelected(int screen);
}
