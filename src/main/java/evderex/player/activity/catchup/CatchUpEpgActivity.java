package evderex.player.activity.catchup;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.manager.r_2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import account.AccountStore;
import adapter.EpgAdapter;
import app.callback.ActionDispatcher;
import app.task.DataTask;
import callback.RecyclerHelper;
import evderex.player.R;
import evderex.player.activity.player.PlayerSingleURLActivity;
import evderex.player.util.AppCompatActivity;
import evderex.player.util.PlayerUtils;
import model.CatchUpEntry;
import progress.SyncManager;

/**
 * The archived programmes of one channel (extras stream_id, stream_name): DataTask 3 asks the
 * panel for the channel's listings (get_simple_data_table) and keeps those with an archive;
 * ActivityTask 5 makes one tab per day, and the picked day's programmes are listed
 * (task.AsyncBitmapTask 2). A programme plays its recording (the panel's timeshift URL).
 */
public class CatchUpEpgActivity extends AppCompatActivity {

    /** The channel's archived programmes (model.CatchUpEntry), in the panel's order. */
    public final ArrayList epgList = new ArrayList();
    /** The same list, under the name the date tabs task (ActivityTask 5) reads. */
    public final ArrayList epgItems = epgList;
    /** One model.DateTab per day of epgList. */
    public final ArrayList dateTabs = new ArrayList();
    /** The programmes of the selected day. */
    public final ArrayList programmes = new ArrayList();
    public SyncManager progressDialog;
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
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        PlayerUtils.keepScreenOn(this);
        PlayerUtils.setupWindow(this);
        PlayerUtils.setupOrientation(this);
        findViewById(R.id.root).setBackgroundResource(PlayerUtils.getBackgroundResource(this));

        View back = findViewById(R.id.back_iv);
        back.setOnClickListener(v -> finish());
        if (PlayerUtils.isTelevision(this)) {
            back.setVisibility(View.GONE);
        }
        streamId = getIntent().getStringExtra("stream_id");
        streamName = getIntent().getStringExtra("stream_name");
        if (streamName != null) {
            ((TextView) findViewById(R.id.tv_title)).setText(streamName);
        }

        progressDialog = new SyncManager(this);
        accountStore = new AccountStore(this);
        emptyContainer = findViewById(R.id.empty);
        programmeList = findViewById(R.id.programme_list);
        programmeList.setLayoutManager(new LinearLayoutManager(this));
        RecyclerHelper.applyStyle(programmeList);
        programmeList.setAdapter(new EpgAdapter(this, programmes, this::playProgramme));

        new DataTask(this, new ActionDispatcher(18, this),
                r_2.j("get_simple_data_table", "stream_id", streamId, accountStore.getUserName(), accountStore.getPassword()))
                .execute(new String[0]);
    }

    /** Shows the picked day's programmes (task.AsyncBitmapTask 2). */
    public final void showProgrammes(ArrayList dayProgrammes) {
        programmes.clear();
        programmes.addAll(dayProgrammes);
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
        programmeList.setVisibility(View.GONE);
        emptyContainer.setVisibility(View.VISIBLE);
        emptyContainer.removeAllViews();
        View noData = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.no_data, null);
        noData.findViewById(R.id.progress_bar).setVisibility(View.GONE);
        emptyContainer.addView(noData);
    }

    /**
     * Plays the programme's recording: server + "timeshift/" + user/password + length in minutes
     * + start as "yyyy-MM-dd:HH-mm" + stream id.
     */
    public final void playProgramme(int position) {
        CatchUpEntry entry = (CatchUpEntry) programmes.get(position);
        try {
            Date start = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).parse(entry.start);
            long minutes = Math.max(1, (Long.parseLong(entry.stopTimestamp) - Long.parseLong(entry.startTimestamp)) / 60);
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

    @Override
    public final void onDestroy() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
        super.onDestroy();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish();
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_HOME) {
                PlayerUtils.handleHomeKey(this);
                return true;
            }
        }
        return super.onKeyDown(keyCode, keyEvent);
    }
}
