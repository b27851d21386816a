/*
 * One class serves six callback roles for the series screen, chosen by the kind passed at
 * construction. Each instance is created for one role, and onPositionSelected branches on kind
 * itself. Loads share the activity's loadingDialog: it is shown in onStart and dismissed first in
 * each result method. A category load rebuilds the categories with three fixed entries in front
 * and opens index 3. A series result hands seasons and episodes to the activity.
 */
package callback;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import adapter.ChannelAdapter;

import app.adapter.CategorySelectListener;
import app.task.ReloadListener;
import app.task.SeriesInfoTask;

import evderex.player.R;
import evderex.player.activity.SeriesActivity;

import loader.CategoryLoadListener;

import model.CategoryItem;
import model.EpisodeItem;

/**
 * The series screen's callbacks, by kind: 0 the series categories loaded (app.task.ListLoadTask),
 * 1 a series' seasons and episodes loaded (app.task.SeriesInfoTask; the screen hands this one to
 * its request helper), 2 a category row picked, 3 a season picked in the seasons dialog, 4 a
 * locked category unlocked (dialog.SeasonDialog), 5 an episode picked in the seasons dialog.
 */
public final class SeriesCallback implements CategoryLoadListener, SeriesInfoTask.Listener, CategorySelectListener, ReloadListener {

    public final SeriesActivity activity;
    public final int kind;

    public SeriesCallback(SeriesActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    /** A load starts (kinds 0 and 1): the loading dialog shows. */
    @Override
    public void onStart() {
        // The dialog is not shown on a finishing screen, nor shown twice when a second load starts
        // while one is running.
        if (!activity.isFinishing() && !activity.loadingDialog.isShowing()) {
            activity.loadingDialog.show();
        }
    }

    /**
     * Kind 0: the fixed favourites, recents and latest entries go in front of the panel's
     * categories, and the first panel category opens (through its lock, if it has one). With no
     * categories the empty view shows; tapping it tries again.
     */
    @Override
    public void onLoaded(ArrayList items, boolean success) {
        // Dismissed before the finishing check, so the dialog does not outlive the load even when
        // the result is dropped.
        activity.loadingDialog.dismiss();
        if (activity.isFinishing()) {
            return;
        }
        // On failure or with no categories, the existing categories are left untouched and the
        // empty state takes over.
        if (!success || items.isEmpty()) {
            activity.progressBar.setVisibility(View.GONE);
            activity.refreshEmptyState();
            return;
        }
        activity.categories.clear();
        // The fixed entries take indices 0 to 2, so the loaded categories start at index 3.
        activity.categories.add(new CategoryItem("01", activity.getString(R.string.favourites)));
        activity.categories.add(new CategoryItem("02", activity.getString(R.string.recent)));
        activity.categories.add(new CategoryItem("03", activity.getString(R.string.recently_added)));
        activity.categories.addAll(items);
        // Category rows report their picks to a new kind-2 instance.
        ChannelAdapter adapter = new ChannelAdapter(activity, activity.categories, new SeriesCallback(activity, 2));
        activity.categoryAdapter = adapter;
        activity.episodeList.setAdapter(adapter);
        // Replays the list's entry animation for the new rows.
        activity.episodeList.scheduleLayoutAnimation();
        // Index 3 is the first loaded category, after the three fixed entries.
        activity.selectedIndex = 3;
        activity.playSelected();
        // Opened from the search: the searched series opens too.
        activity.openRequestedSeries();
    }

    /** Kind 1: the opened series' seasons and episodes show, or a toast says it failed. */
    @Override
    public void onSeriesInfo(String status, String seriesId, ArrayList<CategoryItem> seasons,
            LinkedHashMap<String, ArrayList<EpisodeItem>> episodes) {
        activity.loadingDialog.dismiss();
        if (activity.isFinishing()) {
            return;
        }
        // Any status other than "1", including null, counts as a failure.
        if (!"1".equals(status)) {
            Toast.makeText(activity, activity.getString(R.string.series_load_failed), Toast.LENGTH_SHORT).show();
            return;
        }
        activity.showSeasons(seasons, episodes);
    }

    /** Kinds 2, 3, 5: a row of a list was picked. */
    @Override
    public void onPositionSelected(int position) {
        switch (kind) {
            case 2:
                // The category opens through its lock; the open one is not loaded again.
                if (position == activity.selectedIndex && !activity.seriesItems.isEmpty()) {
                    return;
                }
                activity.selectedIndex = position;
                activity.playSelected();
                return;
            case 3:
                // Kind 3 opens the season at this position, while kind 5 and any other kind fall
                // through to playEpisode.
                activity.showSeason(position);
                return;
            default:
                activity.playEpisode(position);
        }
    }

    /** Kind 4: the right PIN was typed, so the locked category opens. */
    @Override
    public void onReload() {
        // Reopens the category at selectedIndex, the index set when that category was picked or
        // opened.
        activity.selectCategory(activity.selectedIndex);
    }
}
