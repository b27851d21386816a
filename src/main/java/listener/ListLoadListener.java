/*
 * Status arrives as text, not a boolean, so an implementer compares it with the string "1"; items
 * is a raw ArrayList whose element type the caller knows.
 */
package listener;

import java.util.ArrayList;

/**
 * Receives one page of a paged list load (series, live channels, filters):
 * showDialog() when the load starts, then the status ("1" success) and the page's items.
 * Implemented by evderex.player.dispatch.TaskDispatcher.
 */
public interface ListLoadListener {

    void showDialog();

    void onResult(String status, ArrayList items);
}
