/*
 * A stateless static helper that gives a RecyclerView a fade-in layout animation and a default
 * item animator.
 */
package callback;

import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

/** List set-up shared by the live TV screen's category and channel lists. */
public final class HelperUtils {

    /** Delay between two rows of the list's entry animation, as a fraction of its length. */
    public static final float ROW_DELAY = 0.1f;

    /**
     * Private constructor, since only the static method is meant to be used.
     */
    private HelperUtils() {
    }

    /**
     * Gives the list the row animations the screens rely on: the entry animation that
     * {@code scheduleLayoutAnimation()} replays when a fresh list is set, and the default item
     * animator for inserted pages.
     */
    public static void setupRecyclerView(RecyclerView recyclerView) {
        // Each row fades in with android.R.anim.fade_in and starts ROW_DELAY of that animation's
        // length after the row before it, so the third row starts 0.2 of a duration after the
        // first.
        LayoutAnimationController controller = new LayoutAnimationController(
                AnimationUtils.loadAnimation(recyclerView.getContext(), android.R.anim.fade_in), ROW_DELAY);
        // ORDER_NORMAL animates rows in child order, from first to last.
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        recyclerView.setLayoutAnimation(controller);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }
}
