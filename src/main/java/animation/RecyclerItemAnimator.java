/*
 * Configures a DefaultItemAnimator once, in its constructor, and overrides nothing else.
 */
package animation;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * Item animations of the players' list dialogs: the default fades and moves, kept short so a
 * remote's key presses are not held up, and without the change cross-fade (a highlighted row is
 * redrawn in place).
 */
public final class RecyclerItemAnimator extends DefaultItemAnimator {
    public RecyclerItemAnimator() {
        // With change animations off, a rebound row is updated in place without a cross-fade.
        setSupportsChangeAnimations(false);
        // 120 ms each for add, remove and move.
        setAddDuration(120L);
        setRemoveDuration(120L);
        setMoveDuration(120L);
    }
}
