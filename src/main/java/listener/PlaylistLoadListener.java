/*
 * Success is the text status "1", as in the other load listeners; errorMessage sits beside it for
 * the failure text, and playlist is a raw ArrayList.
 */
package listener;

import java.util.ArrayList;

/**
 * Receives an M3U playlist download and parse: showDialog() when it starts, then the status
 * ("1" success), the error message and the parsed entries.
 * Implemented by evderex.player.dispatch.TaskDispatcher.
 */
public interface PlaylistLoadListener {

    void showDialog();

    void onPlaylistAdded(String status, String errorMessage, ArrayList playlist);
}
