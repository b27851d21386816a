/*
 * Reuses the channel filter's paging, search and layout unchanged and swaps only its three hooks:
 * the list mode, the page listener and the editor kind.
 */
package evderex.player.activity;

import app.task.PlaylistPageTask;

import evderex.player.dispatch.TaskDispatcher;

/**
 * Filter over all the entries of the M3U playlist (streams and movie files): every entry, paged,
 * or those whose name holds the text typed in the search box. An entry plays its URL in the
 * single-URL player (callback.PlaylistFilterItemListener). TaskDispatcher 22 takes the pages.
 */
public class FilterPlaylistActivity extends FilterActivity {

    @Override
    public int listMode() {
        return PlaylistPageTask.MODE_PLAYLIST_ALL;
    }

    @Override
    public TaskDispatcher pageListener() {
        // A new dispatcher is created for every load.
        return new TaskDispatcher(22, this);
    }

    @Override
    public int editorKind() {
        return 2;
    }
}
