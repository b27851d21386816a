/*
 * Shows a one-list guide. onCreate reads the 24-hour setting, sets up the channel list with
 * RowAdapter and starts LoadCategoryEpgTask with ActionDispatcher 17 as its listener. The loaded
 * channels come back through the static showChannels, which refills channels and switches between
 * the list and the empty view. RowAdapter reads channels and calls the activity's describe for
 * each row. describe turns a programme's start and stop seconds into clock times in the chosen
 * format.
 */
package evderex.player.activity.epg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import account.AccountStore;
import app.callback.ActionDispatcher;
import evderex.player.R;
import evderex.player.activity.ListScreenActivity;
import evderex.player.util.PlayerUtils;
import model.EpgChannel;
import model.EpgEntry;
import task.LoadCategoryEpgTask;

/**
 * TV guide, style two, for one live category (extras cat_id, cat_name): one row per channel with
 * the programme on now and the next one, from the panel's short EPG (task.LoadCategoryEpgTask,
 * heard by ActionDispatcher in its EPG role, which shows loadingView and then calls showChannels).
 */
public class EPGTwoActivity extends ListScreenActivity {

    public View loadingView;
    public RecyclerView channelList;
    public TextView emptyView;
    /**
     * Shared with RowAdapter, which reads it for its count and rows; showChannels is the only
     * method that changes it.
     */
    public final ArrayList channels = new ArrayList();
    /**
     * Read once in onCreate; describe uses it for every row.
     */
    public boolean use24h;

    @Override
    public final int setContentViewID() {
        return R.layout.activity_epg_two;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTitle("cat_name");
        use24h = new AccountStore(this).use24HourFormat();
        loadingView = findViewById(R.id.epg_loading);
        emptyView = findViewById(R.id.tv_epg_empty);
        channelList = setupList(R.id.epg_channel_list, new LinearLayoutManager(this));
        channelList.setAdapter(new RowAdapter(this));

        new LoadCategoryEpgTask(this, getIntent().getStringExtra("cat_id"), new ActionDispatcher(17, this))
                .execute(new String[0]);
    }

    /** The loaded channels (model.EpgChannel), or null when the category has none. */
    public static void showChannels(EPGTwoActivity activity, ArrayList list) {
        // Cleared first, so a null result leaves no rows from an earlier load.
        activity.channels.clear();
        if (list != null) {
            activity.channels.addAll(list);
        }
        // Only a null list switches to the empty view; an empty but non-null list shows the list
        // with no rows.
        PlayerUtils.showList(activity, activity.channelList, activity.emptyView, list != null);
        // The adapter holds no copy of its own, so this call makes it reread channels.
        activity.channelList.getAdapter().notifyDataSetChanged();
    }

    /** "start - stop title" of a programme, or "" for none. */
    public final String describe(EpgEntry entry) {
        if (entry == null) {
            return "";
        }
        // A new formatter for each call, in the device locale: 24-hour gives "21:05", otherwise,
        // in an English locale, "09:05 PM".
        SimpleDateFormat format = new SimpleDateFormat(use24h ? "HH:mm" : "hh:mm a", Locale.getDefault());
        // Times follow the device's time zone; two spaces separate the stop time from the title.
        return time(format, entry.startTimestamp) + " - " + time(format, entry.stopTimestamp) + "  " + entry.title;
    }

    private static String time(SimpleDateFormat format, String seconds) {
        try {
            // Timestamps are seconds since the epoch, multiplied by 1000 for Date: "3600" is one
            // hour after the epoch.
            return format.format(new Date(Long.parseLong(seconds.trim()) * 1000L));
        } catch (Exception e) {
            // A null, blank or non-numeric value lands here, because trim on null also throws:
            // null gives an empty string, and anything else is shown as its raw text.
            return seconds == null ? "" : seconds;
        }
    }

    /** The channel rows: name, the programme on now (or the first listed) and the next one. */
    public static final class RowAdapter extends RecyclerView.Adapter<RowAdapter.Holder> {
        /**
         * The adapter keeps the activity rather than a copy of the list, so every call sees the
         * current channels.
         */
        public final EPGTwoActivity activity;

        public RowAdapter(EPGTwoActivity activity) {
            this.activity = activity;
        }

        public static final class Holder extends RecyclerView.ViewHolder {
            public final TextView channel;
            public final TextView now;
            public final TextView next;

            public Holder(View view) {
                super(view);
                channel = view.findViewById(R.id.tv_epg_channel);
                now = view.findViewById(R.id.tv_epg_now);
                next = view.findViewById(R.id.tv_epg_next);
            }
        }

        @Override
        public int getItemCount() {
            return activity.channels.size();
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the row to the parent itself.
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_epg_two_row, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            EpgChannel row = (EpgChannel) activity.channels.get(position);
            holder.channel.setText(row.channel.name);
            // Both lines are set in each branch, so a recycled row never keeps text from an
            // earlier channel.
            if (row.programmes.isEmpty()) {
                holder.now.setText(activity.getString(R.string.epg_no_programme));
                holder.next.setText("");
            } else {
                // The first listed programme is shown as "now" without a time check; the second,
                // when present, as "next".
                holder.now.setText(activity.describe(row.programmes.get(0)));
                holder.next.setText(row.programmes.size() > 1 ? activity.describe(row.programmes.get(1)) : "");
            }
        }
    }
}
