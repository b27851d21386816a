/*
 * Callback taking the position of the selected channel row in its list.
 */
package adapter;

/** A click on a row of a channel list (DateAdapter mode 1): the row's position in the list. */
public interface ItemClickListener {
    void onSearchResultSelected(int position);
}
