/*
 * Feeds loaded data into the shared views and lists of LiveTvActivity. For a category load, it
 * shows the loading dialog on start. It then rebuilds the category list with three fixed entries
 * ahead of the loaded ones, picks the starting category and opens its channels. For the EPG load,
 * it hides the guide panel on start and shows it again with a fresh adapter once entries arrive.
 */
package app.callback;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import adapter.ChannelAdapter;
import adapter.DateAdapter;
import evderex.player.R;
import evderex.player.activity.LiveTvActivity;
import loader.CategoryLoadListener;
import loader.EpgListener;
import model.CategoryItem;

/**
 * The live TV screen's load listeners: action 0 hears the category load (app.task.ListLoadTask),
 * action 1 the preview channel's short EPG (task.LoadEpgTask).
 */
public final class LiveTvDialogCallbacks implements CategoryLoadListener, EpgListener {
    /**
     * Only onStart reads this: 0 shows the loading dialog and any other value resets the EPG
     * panel. onLoaded and onEpgLoaded act the same either way.
     */
    public final int action;
    public final LiveTvActivity liveActivity;

    public LiveTvDialogCallbacks(LiveTvActivity activity, int action) {
        this.action = action;
        this.liveActivity = activity;
    }

    @Override
    public final void onStart() {
        switch (this.action) {
            case 0:
                this.liveActivity.loadingDialog.show();
                return;
            default:
                LiveTvActivity activity = this.liveActivity;
                View view = activity.epgContainer;
                if (view != null) {
                    // Hiding the panel and dropping the adapter clear the previous channel's guide
                    // while the new one loads.
                    view.setVisibility(View.GONE);
                }
                RecyclerView epgList = activity.epgList;
                if (epgList != null) {
                    epgList.setAdapter(null);
                }
                return;
        }
    }

    @Override
    public void onLoaded(final ArrayList categories, final boolean success) {
        LiveTvActivity activity = this.liveActivity;
        activity.loadingDialog.dismiss();
        // A failed or empty load keeps the existing categories and only refreshes the channel
        // view; the dialog is dismissed either way.
        if (!success || categories.isEmpty()) {
            activity.refreshChannelView();
            return;
        }
        if (!activity.categories.isEmpty()) {
            activity.categories.clear();
        }
        // Fixed entries first, then the loaded categories.
        activity.categories.add(new CategoryItem("01", activity.getString(R.string.favourites)));
        activity.categories.add(new CategoryItem("02", activity.getString(R.string.recent)));
        activity.categories.add(new CategoryItem("03", activity.getString(R.string.recently_added)));
        activity.categories.addAll(categories);
        // The first loaded category is the default, not a fixed entry. For example, loaded ids [A,
        // B] give categories [01, 02, 03, A, B] with categoryId A.
        activity.categoryId = ((CategoryItem) categories.get(0)).id;
        activity.categoryAdapter = new ChannelAdapter(activity, activity.categories, new LiveTvCallbacks(activity));
        activity.categoryList.setAdapter(activity.categoryAdapter);
        // Position 3 is that same first loaded category, just after the three fixed entries.
        activity.categoryAdapter.setSelectedPosition(3);
        activity.selectedIndex = 3;
        // Opened from the categories screen: the picked category ("cat_id") is chosen instead.
        String pickedId = activity.getIntent().getStringExtra("cat_id");
        // The search starts at 3, so only loaded categories can match. A null extra skips the
        // loop, and since there is no break, the last match wins when ids repeat.
        for (int i = 3; pickedId != null && i < activity.categories.size(); i++) {
            if (pickedId.equals(((CategoryItem) activity.categories.get(i)).id)) {
                activity.categoryId = pickedId;
                activity.selectedIndex = i;
                activity.categoryAdapter.setSelectedPosition(i);
            }
        }
        // This runs only after categoryId and selectedIndex are settled, because it opens
        // whichever category they name.
        activity.openChannelOrPlayer();
        EditText editText = (EditText) activity.findViewById(R.id.edit_text_search);
        editText.setOnEditorActionListener(new EditorActionListener(activity, 3));
        editText.addTextChangedListener(activity.playerEventListener);
    }

    @Override
    public void onEpgLoaded(ArrayList entries) {
        LiveTvActivity activity = this.liveActivity;
        // Entries arriving after the activity began finishing, or an empty list, leave the panel
        // hidden as onStart left it.
        if (!activity.isFinishing() && !entries.isEmpty()) {
            if (activity.epgList != null) {
                // The 24-hour setting is read on each load, so a change takes effect at the next
                // EPG fetch.
                DateAdapter dateAdapter = new DateAdapter(Boolean.valueOf(activity.settings.use24HourFormat()), entries);
                activity.epgList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
                activity.epgList.setAdapter(dateAdapter);
            }
            View view = activity.epgContainer;
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
        }
    }
}
