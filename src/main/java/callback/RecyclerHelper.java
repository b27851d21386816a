package callback;

import androidx.recyclerview.widget.RecyclerView;

/** List set-up of the catch-up screens: the same row animations as the live TV lists. */
public final class RecyclerHelper {

    private RecyclerHelper() {
    }

    /** Gives the list the entry animation and item animator of {@link HelperUtils}. */
    public static void applyStyle(RecyclerView recyclerView) {
        HelperUtils.setupRecyclerView(recyclerView);
    }
}
