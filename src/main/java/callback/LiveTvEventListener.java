/*
 * Filters the live TV screen's channel rows in place as the search text changes. The activity's
 * searchResults list is both the list shown and the list filtered. A snapshot of its rows is taken
 * on the first non-empty query, and every later query filters that snapshot rather than the
 * shrinking list. Clearing the box copies the snapshot back, while reset() drops it without
 * restoring anything. After each change the adapter and the channel view are refreshed.
 */
package callback;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Locale;

import evderex.player.R;
import evderex.player.activity.LiveTvActivity;

import model.FavoriteItem;

/**
 * The live TV screen's search box (kind 3): typing filters the listed channels by name. The rows
 * loaded before the filter began are kept aside and come back when the box is emptied, so a click
 * on a filtered row still plays that row's channel (the screen plays from the listed rows).
 */
public final class LiveTvEventListener implements TextWatcher {

    public static final int KIND_SEARCH = 3;

    public final LiveTvActivity activity;
    public final int kind;
    /** The channels listed before the filter began; null while no filter is on. */
    private ArrayList<Object> unfiltered;

    public LiveTvEventListener(LiveTvActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    public boolean isFiltering() {
        return unfiltered != null;
    }

    /**
     * Drops the filter without bringing its rows back (the screen is about to list another
     * category) and empties the search box.
     */
    public void reset() {
        // The snapshot is dropped first, so the setText("") below fires onTextChanged with an
        // empty query that finds no snapshot and returns without bringing the old rows back.
        unfiltered = null;
        EditText searchBox = (EditText) activity.findViewById(R.id.edit_text_search);
        if (searchBox != null && searchBox.length() > 0) {
            searchBox.setText("");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        // Filtering runs on every change, and the text here already holds the new contents.
        filter(text == null ? "" : text.toString());
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @SuppressWarnings("unchecked")
    private void filter(String text) {
        ArrayList<Object> listed = activity.searchResults;
        // With no rows listed yet there is nothing to filter, and no snapshot is taken.
        if (listed == null) {
            return;
        }
        // Matching is a case-insensitive substring test on the trimmed query under Locale.ROOT, so
        // " News " matches the name "World news 24".
        String query = text.trim().toLowerCase(Locale.ROOT);
        if (query.isEmpty()) {
            // An empty query with no snapshot means no filter is on, so the list is left as it is
            // and nothing is refreshed.
            if (unfiltered == null) {
                return;
            }
            listed.clear();
            listed.addAll(unfiltered);
            unfiltered = null;
        } else {
            // The snapshot is taken once per filter session. Later keystrokes filter from it,
            // including ones that widen the query such as deleting a letter, so rows dropped
            // earlier can come back.
            if (unfiltered == null) {
                unfiltered = new ArrayList<>(listed);
            }
            listed.clear();
            for (Object item : unfiltered) {
                // Every row must be a FavoriteItem, and rows with a null name never match.
                String name = ((FavoriteItem) item).name;
                if (name != null && name.toLowerCase(Locale.ROOT).contains(query)) {
                    listed.add(item);
                }
            }
        }
        // Any number of rows may have changed, so the whole data set is reported rather than a
        // range.
        if (activity.channelAdapter != null) {
            activity.channelAdapter.notifyDataSetChanged();
        }
        activity.refreshChannelView();
    }
}
