/*
 * Starts CatchUpLiveActivity for a tapped category of CatchUpActivity's list and passes its id and
 * name as cat_id and cat_name.
 */
package handler;

import android.content.Intent;

import evderex.player.activity.catchup.CatchUpActivity;
import evderex.player.activity.catchup.CatchUpLiveActivity;
import listener.ItemClickListener;
import model.CategoryItem;

/** A catch-up category picked: its archived channels open (CatchUpLiveActivity). */
public final class CategoryClickHandler implements ItemClickListener {
    public final CatchUpActivity activity;

    public CategoryClickHandler(CatchUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(int position) {
        // position indexes activity.items, and that entry must be a CategoryItem or the cast
        // fails.
        CategoryItem category = (CategoryItem) activity.items.get(position);
        Intent intent = new Intent(activity, CatchUpLiveActivity.class);
        intent.putExtra("cat_id", category.id);
        intent.putExtra("cat_name", category.name);
        activity.startActivity(intent);
    }
}
