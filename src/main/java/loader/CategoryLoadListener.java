/*
 * onStart comes first; success tells whether the load completed, and categories is a raw ArrayList
 * of model.CategoryItem.
 */
package loader;

import java.util.ArrayList;

/**
 * Receives a category list load (app.task.ListLoadTask): onStart() before it runs, then the
 * categories (model.CategoryItem) and whether the load ran through.
 */
public interface CategoryLoadListener {

    void onStart();

    void onLoaded(ArrayList categories, boolean success);
}
