/*
 * Live-stream screen of the playlist browser. It passes the live title, list type, dispatcher kind
 * 27 and page mode to the base, then supplies a vertical list for the streams and a
 * PlaylistLiveTvCallbacks page listener. Group selection, search and paging all run in the base;
 * this class only hands over channels, channelList and channelAdapter.
 */
package evderex.player.activity;

import adapter.DateAdapter;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.task.ListLoadTask;
import app.task.PlaylistPageTask;

import callback.ActivityHolder;
import callback.PlaylistLiveTvCallbacks;

import java.util.ArrayList;

import evderex.player.R;

import listener.ListLoadListener;

/**
 * The playlist's live streams: its groups on the left (each once), the chosen group's streams,
 * paged, on the right. The search box lists the streams of every group whose name holds the typed
 * text; a stream plays in the live player.
 */
public class PlaylistLiveTvActivity extends PlaylistBrowseActivity {
    // channels holds the listed model.FavoriteItem rows.
    public ArrayList channels;
    public RecyclerView channelList;
    /**
     * Not created in this class; itemAdapter returns null until it is set, which reload allows
     * for.
     */
    public DateAdapter channelAdapter;

    public PlaylistLiveTvActivity() {
        super(R.string.playlist_live, ListLoadTask.TYPE_PLAYLIST_LIVE, 27, PlaylistPageTask.MODE_PLAYLIST_LIVE);
    }

    @Override
    public int setContentViewID() {
        return R.layout.activity_playlist_live;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        channelList = (RecyclerView) findViewById(R.id.playlist_view);
        // Created after super.onCreate, which only posts the group load, so the list exists before
        // that posted task runs.
        channels = new ArrayList();
        setUpItemList(channelList, new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false), ActivityHolder.KIND_PLAYLIST_LIVE);
    }

    @Override
    public final ArrayList items() {
        return channels;
    }

    @Override
    public final RecyclerView itemList() {
        return channelList;
    }

    @Override
    public final RecyclerView.Adapter itemAdapter() {
        return channelAdapter;
    }

    @Override
    protected final ListLoadListener pageListener() {
        // A fresh listener of the page kind for each call; loadContent asks for one per page.
        return new PlaylistLiveTvCallbacks(this, PlaylistLiveTvCallbacks.KIND_PAGE);
    }
}
