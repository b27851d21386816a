/*
 * Shared page-loading and category callbacks for the playlist browse screens, generic over the
 * activity type so subclasses can reach their own fields. A loaded page is appended to the
 * activity's items and the page counter advances. The list then either gets a fresh adapter from
 * the subclass's newAdapter() or is told about the inserted range. An empty or failed page marks
 * the end. The activity's page, isLoading, isPending and isLastPage fields carry the paging state.
 */
package callback;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.adapter.CategorySelectListener;

import evderex.player.activity.PlaylistBrowseActivity;

import listener.ListLoadListener;

/**
 * What the playlist live and movie screens' callbacks share, chosen by kind: 0 a page of rows
 * loaded (app.task.PlaylistPageTask), 1 a row picked (each screen plays it its own way), 3 a group
 * picked in the category list.
 */
public abstract class PlaylistPageCallbacks<A extends PlaylistBrowseActivity> implements ListLoadListener, CategorySelectListener {
    /**
     * The kind is stored but never branched on in this class.
     */
    public static final int KIND_PAGE = 0;
    public static final int KIND_PLAY = 1;
    public static final int KIND_CATEGORY = 3;

    public final A activity;
    public final int kind;

    protected PlaylistPageCallbacks(A activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    /** A new adapter over all listed rows, kept as the screen's adapter. */
    protected abstract RecyclerView.Adapter newAdapter();

    /** The progress bar shows while the list is still empty; later pages load under the list. */
    @Override
    public void showDialog() {
        if (activity.items().isEmpty()) {
            activity.progressBar.setVisibility(View.VISIBLE);
            activity.emptyContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResult(String status, ArrayList items) {
        // A page that arrives after the screen began finishing is dropped, and isLoading is left
        // as it was.
        if (activity.isFinishing()) {
            return;
        }
        activity.progressBar.setVisibility(View.GONE);
        // Status must be non-null. Only "1" with at least one row counts as a page, so status "1"
        // with no rows, or any other status, ends paging.
        if (status.equals("1") && !items.isEmpty()) {
            activity.items().addAll(items);
            activity.page++;
            // A fresh adapter is set unless an append is pending and an adapter exists; only then
            // is an inserted range reported. With 20 rows held and a page of 10 added, the size
            // becomes 30, so the range starts at 20 with a count of 10.
            if (!Boolean.TRUE.equals(activity.isPending) || activity.itemAdapter() == null) {
                activity.itemList().setAdapter(newAdapter());
            } else {
                activity.itemAdapter().notifyItemRangeInserted(activity.items().size() - items.size(), items.size());
            }
        } else {
            // An empty page is the end of the list.
            activity.isLastPage = Boolean.TRUE;
        }
        activity.refreshEmptyState();
        // isLoading is cleared only after the rows and the empty state are updated.
        activity.isLoading = Boolean.FALSE;
    }

    @Override
    public void onPositionSelected(int position) {
        // Picking the group already shown does nothing, and any other group loads through the
        // activity.
        if (activity.selectedPosition != position) {
            activity.loadCategory(position);
        }
    }
}
