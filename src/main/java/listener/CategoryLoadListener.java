/*
 * Narrows loader.CategoryLoadListener so implementers write only showDialog and onLoaded: the
 * default onStart forwards to showDialog, and onLoaded keeps the parent's signature.
 */
package listener;

import java.util.ArrayList;

/**
 * Receives a category list load (movies, playlist live, playlist movies): showDialog() when
 * it starts, then the categories and whether the load succeeded.
 * Implemented by evderex.player.dispatch.TaskDispatcher. It is the same listener the category
 * task (app.task.ListLoadTask) takes as loader.CategoryLoadListener: the task's onStart() is
 * showDialog() here.
 */
public interface CategoryLoadListener extends loader.CategoryLoadListener {

    void showDialog();

    @Override
    default void onStart() {
        showDialog();
    }

    @Override
    void onLoaded(ArrayList items, boolean loaded);
}
