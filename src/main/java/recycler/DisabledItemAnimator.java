/*
 * RecyclerView item animator that finishes every requested animation the moment it is asked for.
 */
package recycler;

import androidx.recyclerview.widget.RecyclerView;

/**
 * An item animator that runs no animation: every appearance, disappearance, move and change ends
 * at once, so grid items never flicker when the list is bound.
 */
public final class DisabledItemAnimator extends RecyclerView.ItemAnimator {

    @Override
    public boolean animateDisappearance(RecyclerView.ViewHolder holder,
            ItemHolderInfo preLayoutInfo, ItemHolderInfo postLayoutInfo) {
        // Reporting the holder finished right away lets RecyclerView go on with it; returning
        // false tells RecyclerView that runPendingAnimations has nothing to run.
        dispatchAnimationFinished(holder);
        return false;
    }

    @Override
    public boolean animateAppearance(RecyclerView.ViewHolder holder,
            ItemHolderInfo preLayoutInfo, ItemHolderInfo postLayoutInfo) {
        dispatchAnimationFinished(holder);
        return false;
    }

    @Override
    public boolean animatePersistence(RecyclerView.ViewHolder holder,
            ItemHolderInfo preLayoutInfo, ItemHolderInfo postLayoutInfo) {
        dispatchAnimationFinished(holder);
        return false;
    }

    @Override
    public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder,
            ItemHolderInfo preLayoutInfo, ItemHolderInfo postLayoutInfo) {
        dispatchAnimationFinished(oldHolder);
        // When a change reuses the same holder it is reported once, so the same holder is not
        // finished twice.
        if (newHolder != oldHolder) {
            dispatchAnimationFinished(newHolder);
        }
        return false;
    }

    /**
     * Nothing is ever pending or running, so the run and end methods have nothing to do and
     * isRunning always answers false.
     */
    @Override
    public void runPendingAnimations() {
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder item) {
    }

    @Override
    public void endAnimations() {
    }

    @Override
    public boolean isRunning() {
        return false;
    }
}
