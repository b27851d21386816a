/*
 * It has one abstract method, so a lambda can implement it.
 */
package listener;

/** A click on an item of a list or grid, by its position. */
public interface ItemClickListener {
    void onItemClick(int position);
}
