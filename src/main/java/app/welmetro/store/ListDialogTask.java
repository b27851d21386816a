/*
 * Builds, fills and shows the dialog in the constructor, so creating the object is the whole call.
 * The category list is read from the activity by role and used by reference. shown and shownIndex
 * are parallel lists that filter rebuilds on every search change. pick maps a row of shown back
 * through shownIndex to the category's position in the screen's list. The ChannelAdapter is given
 * shown itself, so filter only has to clear it, refill it and notify the adapter.
 */
package app.welmetro.store;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Locale;

import adapter.ChannelAdapter;

import app.dialog.DialogSelectListener;

import evderex.player.R;
import evderex.player.activity.LiveTvActivity;
import evderex.player.activity.MovieActivity;
import evderex.player.util.PlayerUtils;

import listener.PositionListener;

import model.CategoryItem;

/**
 * The category chooser dialog a screen's search button opens; building it shows it. It lists the
 * screen's categories under a search box that filters them by name; a pick closes the dialog and
 * tells the screen's listener the category's position in the screen's own list (onItemSelected of
 * a listener.PositionListener, onPositionSelected of an app.dialog.DialogSelectListener).
 * role 1 is the live TV screen (its categories are LiveTvActivity.categories), role 2 the movies
 * screen (MovieActivity.categories).
 */
public final class ListDialogTask {

    public static final int ROLE_LIVE_TV = 1;
    public static final int ROLE_MOVIES = 2;

    public final Activity activity;
    public final int role;
    /**
     * Either a PositionListener or a DialogSelectListener; any other object gets no callback when
     * a row is picked.
     */
    public final Object listener;
    public final Dialog dialog;
    /** The screen's categories, in the screen's order. */
    public final ArrayList categories;
    /** The categories the dialog shows, and where each sits in {@link #categories}. */
    public final ArrayList<Object> shown = new ArrayList<>();
    public final ArrayList<Integer> shownIndex = new ArrayList<>();
    public final ChannelAdapter adapter;

    public ListDialogTask(Activity activity, int role, Object listener) {
        this.activity = activity;
        this.role = role;
        this.listener = listener;
        // An unknown role throws IllegalArgumentException here, before any dialog exists. The
        // activity must be the class its role names, or the cast fails.
        this.categories = categoriesOf(activity, role);

        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_category_list);
        RecyclerView list = (RecyclerView) dialog.findViewById(R.id.dialog_category_list);
        list.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        // The adapter reads shown by reference and reports clicks to pick as a row position in
        // shown.
        adapter = new ChannelAdapter(activity, shown, (PositionListener) this::pick);
        list.setAdapter(adapter);
        // Run once before showing, so the dialog opens with every category listed and the screen's
        // current one marked.
        filter("");

        EditText search = (EditText) dialog.findViewById(R.id.dialog_search_text);
        search.addTextChangedListener(PlayerUtils.searchWatcher(true, this::filter));
        dialog.show();
    }

    private static ArrayList categoriesOf(Activity activity, int role) {
        switch (role) {
            case ROLE_LIVE_TV:
                return ((LiveTvActivity) activity).categories;
            case ROLE_MOVIES:
                return ((MovieActivity) activity).categories;
            default:
                throw new IllegalArgumentException("No category list for role " + role);
        }
    }

    /** The position of the screen's chosen category, marked in the dialog's list. */
    private int selectedIndex() {
        switch (role) {
            case ROLE_LIVE_TV:
                return ((LiveTvActivity) activity).selectedIndex;
            case ROLE_MOVIES:
                return ((MovieActivity) activity).selectedPosition;
            default:
                return -1;
        }
    }

    /** Shows the categories whose name holds the text (all of them for empty text). */
    public void filter(String text) {
        // The text is trimmed and lower-cased once, e.g. " SPORT " keeps categories whose name
        // contains "sport" in any case.
        String query = text.trim().toLowerCase(Locale.ROOT);
        shown.clear();
        shownIndex.clear();
        int selected = -1;
        for (int i = 0; i < categories.size(); i++) {
            // Every element of the screen's list must be a CategoryItem, or this cast throws.
            CategoryItem item = (CategoryItem) categories.get(i);
            if (query.isEmpty() || (item.name != null && item.name.toLowerCase(Locale.ROOT).contains(query))) {
                // selected becomes the marked category's row in the filtered list. If category 5
                // is chosen and only categories 2 and 5 match, it is row 1; if it is filtered out,
                // nothing stays marked (-1).
                if (i == selectedIndex()) {
                    selected = shown.size();
                }
                shown.add(item);
                shownIndex.add(i);
            }
        }
        adapter.selectedPosition = selected;
        adapter.notifyDataSetChanged();
    }

    /** A row of the dialog was picked: the screen gets the category's own position. */
    public void pick(int shownPosition) {
        // Out-of-range positions are ignored, e.g. a click that arrives after a filter has
        // shortened the list.
        if (shownPosition < 0 || shownPosition >= shownIndex.size()) {
            return;
        }
        // The screen gets the index in categories, not the row in the filtered list.
        int index = shownIndex.get(shownPosition);
        // The dialog is closed before the listener runs.
        dialog.dismiss();
        if (listener instanceof PositionListener) {
            ((PositionListener) listener).onItemSelected(index);
        } else if (listener instanceof DialogSelectListener) {
            ((DialogSelectListener) listener).onPositionSelected(index);
        }
    }
}
