/*
 * Listens for a short EPG load on the live player. onStart puts a loading line in the EPG panel.
 * onEpgLoaded scans the entries against the current time in epoch seconds to pick the programme on
 * air and the next one, then fills the panel's two text views. Timestamps arrive as strings and go
 * through seconds(), which turns anything unparsable into 0.
 */
package callback;

import android.view.View;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

import evderex.player.R;
import evderex.player.activity.player.PlayerLiveActivity;
import loader.EpgListener;
import model.EpgEntry;

/**
 * The live player's short EPG (kind 6): while it loads, the EPG panel says so; then the panel
 * shows the programme on air (title and times) and what comes next, or that there is no guide.
 */
public final class ResultCallback implements EpgListener {
    public final int kind;
    public final PlayerLiveActivity activity;

    public ResultCallback(int kind, PlayerLiveActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.epgLayout.setVisibility(View.VISIBLE);
        activity.titleView.setText(R.string.player_epg_loading);
        // The info line is cleared so text from an earlier guide does not show under the loading
        // title.
        activity.infoTextView.setText("");
    }

    @Override
    public void onEpgLoaded(ArrayList entries) {
        if (activity.isFinishing()) {
            return;
        }
        // Timestamps are compared in whole seconds since the epoch, so the clock's milliseconds
        // are divided down to match.
        long now = System.currentTimeMillis() / 1000L;
        EpgEntry current = null;
        EpgEntry next = null;
        if (entries != null) {
            for (Object item : entries) {
                EpgEntry entry = (EpgEntry) item;
                long start = seconds(entry.startTimestamp);
                long stop = seconds(entry.stopTimestamp);
                // The first entry whose span [start, stop) contains now is on air; with now at
                // 1000, entries 900–1100 and 1100–1200 give current and next. Entries are not
                // assumed to be sorted, so next is the first in list order that starts after now.
                if (current == null && start <= now && now < stop) {
                    current = entry;
                } else if (next == null && start > now) {
                    next = entry;
                }
            }
            // Without times that cover now, the first listing is taken as the one on air.
            if (current == null && !entries.isEmpty()) {
                current = (EpgEntry) entries.get(0);
                // In this fallback the second listing becomes next, replacing any entry the scan
                // picked.
                next = entries.size() > 1 ? (EpgEntry) entries.get(1) : null;
            }
        }
        // This is reached when entries is null or empty.
        if (current == null) {
            activity.titleView.setText(R.string.player_epg_none);
            activity.infoTextView.setText("");
            return;
        }
        activity.titleView.setText(current.title);
        StringBuilder info = new StringBuilder();
        long start = seconds(current.startTimestamp);
        long stop = seconds(current.stopTimestamp);
        // A time that is zero or unparsable hides the range, but the title and the next line still
        // show.
        if (start > 0 && stop > 0) {
            DateFormat format = android.text.format.DateFormat.getTimeFormat(activity);
            // Times use the device's 12- or 24-hour time format.
            info.append(format.format(new Date(start * 1000L))).append(" - ").append(format.format(new Date(stop * 1000L)));
        }
        if (next != null) {
            if (info.length() > 0) {
                info.append('\n');
            }
            // player_epg_next is a format string that takes the next programme's title as its
            // argument.
            info.append(activity.getString(R.string.player_epg_next, next.title));
        }
        activity.infoTextView.setText(info);
    }

    private static long seconds(String value) {
        try {
            // A null value throws NullPointerException at trim, and a non-number throws
            // NumberFormatException. Both are RuntimeExceptions and both become 0.
            return Long.parseLong(value.trim());
        } catch (RuntimeException e) {
            return 0L;
        }
    }
}
