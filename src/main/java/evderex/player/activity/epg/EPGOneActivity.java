/*
 * Shows a two-pane guide. onCreate builds a channel list over channelItems and a programme list
 * over programmes, then starts LoadCategoryEpgTask with this activity as its EpgListener. The task
 * calls show while it loads and onLoaded with the channels. onLoaded refills both lists and
 * selects the first channel. Taps in the channel list come back through onSearchResultSelected,
 * which copies that channel's programmes into programmes. The adapters keep the field lists, so
 * every update clears and refills them in place.
 */
package evderex.player.activity.epg;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import account.AccountStore;
import adapter.DateAdapter;
import adapter.ItemClickListener;
import epg.EpgListener;
import evderex.player.R;
import evderex.player.activity.ListScreenActivity;
import evderex.player.util.PlayerUtils;
import model.EpgChannel;
import task.LoadCategoryEpgTask;

/**
 * TV guide, style one, for one live category (extras cat_id, cat_name): the category's channels
 * on the left; the picked channel's programmes from the panel's short EPG on the right (the first
 * channel is picked when the guide has loaded). Loaded by task.LoadCategoryEpgTask.
 */
public class EPGOneActivity extends ListScreenActivity implements EpgListener, ItemClickListener {

    public View loadingView;
    public View contentView;
    public TextView emptyView;
    public RecyclerView channelList;
    public RecyclerView programmeList;
    public TextView channelTitle;
    public TextView noProgrammeView;
    /** The loaded channels (model.EpgChannel). */
    public final ArrayList channels = new ArrayList();
    /** The channels' model.FavoriteItem, for the channel list. */
    public final ArrayList channelItems = new ArrayList();
    /** The picked channel's programmes (model.EpgEntry). */
    public final ArrayList programmes = new ArrayList();
    /**
     * -1 until a load picks the first channel; afterwards it is the index of the channel whose
     * programmes are showing.
     */
    public int selectedChannel = -1;

    @Override
    public final int setContentViewID() {
        return R.layout.activity_epg_one;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTitle("cat_name");
        loadingView = findViewById(R.id.epg_loading);
        contentView = findViewById(R.id.epg_content);
        emptyView = findViewById(R.id.tv_epg_empty);
        channelTitle = findViewById(R.id.tv_epg_channel);
        noProgrammeView = findViewById(R.id.tv_epg_none);

        channelList = setupList(R.id.epg_channel_list, new LinearLayoutManager(this));
        channelList.setAdapter(new DateAdapter(channelItems, this, DateAdapter.MODE_CHANNELS));

        programmeList = findViewById(R.id.programme_list);
        programmeList.setLayoutManager(new LinearLayoutManager(this));
        // The 24-hour setting is read once here, so a later change shows only when the screen is
        // created again.
        programmeList.setAdapter(new DateAdapter(Boolean.valueOf(new AccountStore(this).use24HourFormat()), programmes));

        // The intent's cat_id picks the category; this activity is both the context and the
        // listener.
        new LoadCategoryEpgTask(this, getIntent().getStringExtra("cat_id"), this).execute(new String[0]);
    }

    @Override
    public final void show() {
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onLoaded(ArrayList loaded) {
        // The spinner is hidden before the finishing check so it never stays up, but a closing
        // screen updates nothing else.
        loadingView.setVisibility(View.GONE);
        if (isFinishing()) {
            return;
        }
        channels.clear();
        channelItems.clear();
        channels.addAll(loaded);
        // channelItems gets the entries in the same order as channels, so a position in the
        // channel list indexes channels directly.
        for (Object item : loaded) {
            channelItems.add(((EpgChannel) item).channel);
        }
        channelList.getAdapter().notifyDataSetChanged();
        // With no channels the guide pane is hidden and the message shown; returning here also
        // keeps onSearchResultSelected(0) from reading an empty list.
        if (channels.isEmpty()) {
            contentView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            return;
        }
        emptyView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
        // Selecting the first channel means the right pane is never blank after a load that found
        // channels.
        onSearchResultSelected(0);
        if (PlayerUtils.isTelevision(this)) {
            // On a TV, focus moves to the channel list so the remote can move through channels
            // straight away.
            channelList.requestFocus();
        }
    }

    /** A channel picked in the list: its programmes show on the right. */
    @Override
    public final void onSearchResultSelected(int position) {
        selectedChannel = position;
        // position must lie within channels; it comes from the channel list, whose items are
        // filled in step with channels.
        EpgChannel channel = (EpgChannel) channels.get(position);
        channelTitle.setText(channel.channel.name);
        programmes.clear();
        programmes.addAll(channel.programmes);
        programmeList.getAdapter().notifyDataSetChanged();
        // The "none" label shows only for a channel with no programmes; the list stays visible and
        // simply has no rows.
        noProgrammeView.setVisibility(programmes.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
