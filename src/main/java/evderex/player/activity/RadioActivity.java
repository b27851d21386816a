/*
 * Lists radio stations and plays the tapped one. onCreate sets up the list, the empty container
 * and an AccountStore, then posts UiTaskRunnable kind 7 to the main handler, which fills radios;
 * this activity is the ItemClickListener that receives taps. onSearchResultSelected builds the
 * tapped station's live address and opens PlayerSingleURLActivity with its title and URL.
 * onDestroy drops the load if it has not run yet.
 */
package evderex.player.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import account.AccountStore;
import adapter.ItemClickListener;
import app.callback.UiTaskRunnable;
import app.welmetro.store.PlaylistStore;
import evderex.player.R;
import evderex.player.activity.player.PlayerSingleURLActivity;
import evderex.player.util.AppCompatActivity;
import evderex.player.util.PlayerUtils;
import model.FavoriteItem;

/**
 * The panel's radio stations (live streams of type "radio_streams"), listed by
 * image.AsyncBitmapTask, which app.callback.UiTaskRunnable 7 starts. A pick plays the station's
 * live address in the single-URL player.
 */
public class RadioActivity extends AppCompatActivity implements ItemClickListener {
    /**
     * Raw list of model.FavoriteItem rows; onSearchResultSelected casts by position, so it must
     * match the list's order.
     */
    public ArrayList radios;
    public PlaylistStore store;
    public AccountStore accountStore;
    public RecyclerView recyclerView;
    public FrameLayout emptyContainer;
    public ProgressBar progressBar;
    public final Handler handler = new Handler(Looper.getMainLooper());

    /** The list when there are stations, else the empty text. */
    public final void refreshEmptyState() {
        // showList is told whether there are rows; with none the empty container is shown.
        PlayerUtils.showList(this, recyclerView, emptyContainer, !radios.isEmpty());
    }

    @Override
    public final int setContentViewID() {
        return R.layout.activity_radio;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PlayerUtils.setupPlainScreen(this);

        radios = new ArrayList();
        store = new PlaylistStore(this, 26);
        accountStore = new AccountStore(this);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        emptyContainer = findViewById(R.id.empty_view_container);
        progressBar = findViewById(R.id.progress_bar);

        PlayerUtils.setupBack(this, findViewById(R.id.iv_back));
        // Posted rather than run directly, so the load starts after onCreate has set up every
        // view.
        handler.post(new UiTaskRunnable(7, this));
    }

    /** Plays the picked station. */
    @Override
    public final void onSearchResultSelected(int position) {
        // position indexes radios directly, so it must be a valid row of the shown list.
        FavoriteItem station = (FavoriteItem) radios.get(position);
        Intent intent = new Intent(this, PlayerSingleURLActivity.class);
        intent.putExtra("channel_title", station.name);
        // The full address is passed, so the player needs no account data.
        intent.putExtra("channel_url", stationUrl(station.streamId));
        startActivity(intent);
    }

    /**
     * A station's live address, built as the live player builds a channel's: server, "live/"
     * (unless short URLs are set), user, password, id and the "live_format" extension.
     */
    public final String stationUrl(String streamId) {
        SharedPreferences prefs = accountStore.prefs;
        // live_format 1 gives ".ts", anything else ".m3u8"; e.g. server S, user U, password P, id
        // 7 and the default format give S + "live/U/P/7.m3u8", or S + "U/P/7.m3u8" with short
        // URLs.
        String extension = prefs.getInt("live_format", 0) == 1 ? ".ts" : ".m3u8";
        String live = Boolean.TRUE.equals(accountStore.useShortLiveUrl()) ? "" : "live/";
        return accountStore.getServerUrl() + live + accountStore.getUserName() + "/" + accountStore.getPassword() + "/" + streamId + extension;
    }

    @Override
    public final void onDestroy() {
        // Drops the list load if the screen closes before it runs.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
