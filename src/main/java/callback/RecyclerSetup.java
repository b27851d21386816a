/*
 * The single static entry point that styles the series screen's list, delegating to
 * HelperUtils.setupRecyclerView so its row animations match the other lists'.
 */
package callback;

import androidx.recyclerview.widget.RecyclerView;

/** List set-up of the series screen: the same row animations as the live TV lists. */
public final class RecyclerSetup {

    private RecyclerSetup() {
    }

    /** Gives the list the entry animation and item animator of {@link HelperUtils}. */
    public static void apply(RecyclerView recyclerView) {
        HelperUtils.setupRecyclerView(recyclerView);
    }
}
