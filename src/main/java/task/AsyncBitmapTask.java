/*
 * One-shot task for the catch-up EPG screen. doInBackground filters a copy of activity.epgList
 * into programmes; onPostExecute, back on the main thread, marks the tab in the date strip and
 * shows the filtered list, so only the date matching runs off the main thread. Every kind runs the
 * same date filter.
 */
package task;

import android.os.AsyncTask;

import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import adapter.EpgAdapter;
import evderex.player.R;
import evderex.player.activity.catchup.CatchUpEpgActivity;
import model.CatchUpEntry;
import model.DateTab;

/**
 * Background step chosen by kind. Kind 2: picks out of the catch-up EPG the archived programmes
 * of one date tab (those whose start falls on the tab's "yyyy-MM-dd" day), then shows them in the
 * screen's programme list and marks the tab selected.
 */
public final class AsyncBitmapTask extends AsyncTask<String, Void, String> {
    public final CatchUpEpgActivity activity;
    public final int kind;
    public final DateTab tab;
    public final ArrayList<Object> programmes = new ArrayList<>();

    public AsyncBitmapTask(CatchUpEpgActivity activity, int kind, DateTab tab) {
        this.activity = activity;
        this.kind = kind;
        this.tab = tab;
    }

    @Override
    public final String doInBackground(String... strings) {
        // The same parsing as the date tabs (ActivityTask 5), so a programme lands on its tab.
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        // Parsing and formatting in the same default zone keep the calendar day of the start text,
        // so tab.date is compared with the start's own date part.
        SimpleDateFormat apiFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // The list is copied first, so the loop walks a snapshot rather than the activity's live
        // list.
        ArrayList entries = new ArrayList(activity.epgList);
        for (Object item : entries) {
            CatchUpEntry entry = (CatchUpEntry) item;
            try {
                Date start = inputFormat.parse(entry.start);
                if (start != null && apiFormat.format(start).equals(tab.date)) {
                    programmes.add(entry);
                }
            } catch (Exception e) {
                // A start that cannot be parsed is logged and skipped; the other programmes are
                // still matched.
                e.printStackTrace();
            }
        }
        return "1";
    }

    @Override
    public final void onPostExecute(String status) {
        super.onPostExecute(status);
        // A screen that is closing while the task ran gets no view updates.
        if (activity.isFinishing()) {
            return;
        }
        RecyclerView tabs = activity.findViewById(R.id.tabLayoutRecycler);
        if (tabs.getAdapter() instanceof EpgAdapter) {
            EpgAdapter tabAdapter = (EpgAdapter) tabs.getAdapter();
            // indexOf gives -1 if tab is no longer among dateTabs.
            tabAdapter.selectedPosition = activity.dateTabs.indexOf(tab);
            tabAdapter.refresh();
        }
        activity.showProgrammes(programmes);
    }
}
