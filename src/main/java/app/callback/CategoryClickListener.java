/*
 * Handles clicks on the category list of CategoriesActivity. A plain item click passes its
 * position to the host's opener, and an EPG click opens an EPG screen for the category at that
 * position.
 */
package app.callback;

import android.content.Intent;

import adapter.EpgClickListener;
import evderex.player.activity.CategoriesActivity;
import evderex.player.activity.epg.EPGOneActivity;
import evderex.player.activity.epg.EPGTwoActivity;
import listener.ItemClickListener;
import model.CategoryItem;

public final class CategoryClickListener implements ItemClickListener, EpgClickListener {
    public final CategoriesActivity activity;

    public CategoryClickListener(CategoriesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(int position) {
        this.activity.opener.open(position);
    }

    @Override
    public final void onEpgClick(int position) {
        CategoriesActivity activity = this.activity;
        Intent intent;
        // An is_theme_epg value of 1 opens EPGOneActivity. A value of 2, which is also the default
        // when the setting is unset, and any other value open EPGTwoActivity.
        if (activity.settings.prefs.getInt("is_theme_epg", 2) == 1) {
            intent = new Intent(activity, EPGOneActivity.class);
        } else if (activity.settings.prefs.getInt("is_theme_epg", 2) == 2) {
            intent = new Intent(activity, EPGTwoActivity.class);
        } else {
            intent = new Intent(activity, EPGTwoActivity.class);
        }
        // The category is looked up by position in activity.categories, and its id and name are
        // passed as cat_id and cat_name.
        intent.putExtra("cat_id", ((CategoryItem) activity.categories.get(position)).id);
        intent.putExtra("cat_name", ((CategoryItem) activity.categories.get(position)).name);
        activity.startActivity(intent);
    }
}
