/*
 * Shows the recordings of one channel. onCreate reads stream_id, sets the title from stream_name
 * and builds the programme list over the programmes field. It then sends a DataTask whose reply
 * comes back through ActionDispatcher 18. Picking a day calls showProgrammes, which copies that
 * day's entries into programmes. A tapped row calls playProgramme with its position; that method
 * builds the timeshift address from AccountStore and the entry's times and opens
 * PlayerSingleURLActivity.
 */
package evderex.player.activity.catchup;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import helper.ScreenHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import account.AccountStore;
import adapter.EpgAdapter;
import app.callback.ActionDispatcher;
import app.task.DataTask;
import evderex.player.R;
import evderex.player.activity.ListScreenActivity;
import evderex.player.activity.player.PlayerSingleURLActivity;
import model.CatchUpEntry;
import progress.SyncManager;

/**
 * The archived programmes of one channel (extras stream_id, stream_name): DataTask 3 asks the
 * panel for the channel's listings (get_simple_data_table) and keeps those with an archive;
 * ActivityTask 5 makes one tab per day, and the picked day's programmes are listed
 * (task.AsyncBitmapTask 2). A programme plays its recording (the panel's timeshift URL).
 */
public class CatchUpEpgActivity extends ListScreenActivity {

    /** The channel's archived programmes (model.CatchUpEntry), in the panel's order. */
    public final ArrayList epgList = new ArrayList();
    /** The same list, under the name the date tabs task (ActivityTask 5) reads. */
    public final ArrayList epgItems = epgList;
    /** One model.DateTab per day of epgList. */
    public final ArrayList dateTabs = new ArrayList();
    /** The programmes of the selected day. */
    public final ArrayList programmes = new ArrayList();
    public AccountStore accountStore;
    public RecyclerView programmeList;
    public FrameLayout emptyContainer;
    public String streamId;
    public String streamName;

    @Override
    public final int setContentViewID() {
        return R.layout.activity_catch_up_epg;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        streamId = getIntent().getStringExtra("stream_id");
        // showTitle takes the extra's key; its return value is kept as streamName.
        streamName = showTitle("stream_name");

        progressDialog = new SyncManager(this);
        accountStore = new AccountStore(this);
        emptyContainer = findViewById(R.id.empty);
        programmeList = setupList(R.id.programme_list, new LinearLayoutManager(this));
        // The adapter keeps the programmes list itself, so showProgrammes must clear and refill it
        // in place rather than assign a new list.
        programmeList.setAdapter(new EpgAdapter(this, programmes, this::playProgramme));

        // The request carries the action name, the stream_id key and value, and the account's user
        // name and password; ActionDispatcher 18 delivers the reply to this activity.
        new DataTask(this, new ActionDispatcher(18, this),
                ScreenHelper.actionRequest("get_simple_data_table", "stream_id", streamId, accountStore.getUserName(), accountStore.getPassword()))
                .execute(new String[0]);
    }

    /** Shows the picked day's programmes (task.AsyncBitmapTask 2). */
    public final void showProgrammes(ArrayList dayProgrammes) {
        programmes.clear();
        programmes.addAll(dayProgrammes);
        // The whole list was replaced, so every row is redrawn rather than single items being
        // notified.
        programmeList.getAdapter().notifyDataSetChanged();
        refreshEmptyState();
    }

    /** The programme list when the day has programmes (or tabs to pick from), else no-data. */
    public final void refreshEmptyState() {
        if (!dateTabs.isEmpty()) {
            programmeList.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.GONE);
        } else {
            showEmpty();
        }
    }

    /** The no-data view in place of the programmes: the channel has no archived listings. */
    public final void showEmpty() {
        // false is the flag CatchUpLiveActivity also passes to showList when its list is empty.
        showList(programmeList, emptyContainer, false);
    }

    /**
     * Plays the programme's recording: server + "timeshift/" + user/password + length in minutes
     * + start as "yyyy-MM-dd:HH-mm" + stream id.
     */
    public final void playProgramme(int position) {
        CatchUpEntry entry = (CatchUpEntry) programmes.get(position);
        try {
            // entry.start is parsed in the device's default time zone; text in another format
            // throws ParseException, and the catch below drops the tap.
            Date start = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).parse(entry.start);
            // Integer seconds divided by 60, never below 1: start 1000 and stop 4600 give 3600 s,
            // which is 60 minutes, while a 30 s gap gives 0, raised to 1. Non-numeric timestamps
            // throw NumberFormatException and are caught.
            long minutes = Math.max(1, (Long.parseLong(entry.stopTimestamp) - Long.parseLong(entry.startTimestamp)) / 60);
            // No slash is added before "timeshift/", so the address relies on getServerUrl ending
            // with one. The start is rewritten without seconds, with ':' after the day and '-'
            // between hour and minute, so 21:30:45 becomes 21-30.
            String url = accountStore.getServerUrl() + "timeshift/" + accountStore.getUserName() + "/"
                    + accountStore.getPassword() + "/" + minutes + "/"
                    + new SimpleDateFormat("yyyy-MM-dd:HH-mm", Locale.ROOT).format(start) + "/" + streamId + ".ts";
            Intent intent = new Intent(this, PlayerSingleURLActivity.class);
            intent.putExtra("channel_title", entry.title);
            intent.putExtra("channel_url", url);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
