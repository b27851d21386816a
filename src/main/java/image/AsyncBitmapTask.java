/*
 * An AsyncTask that shows the radio screen's progress bar, reads the stations from the activity's
 * store on a worker thread, then back on the main thread hides the bar. Unless the screen is
 * closing, it refills the activity's radios list and sets a new DateAdapter on the activity's
 * recycler view.
 */
package image;

import android.os.AsyncTask;
import android.view.View;

import java.util.ArrayList;

import adapter.DateAdapter;
import evderex.player.activity.RadioActivity;

/**
 * Loads the radio stations (the panel's live streams of type "radio_streams", from the cached
 * catalogue) off the main thread, then lists them on the radio screen (adapter.DateAdapter mode 1,
 * number, logo and name; a pick goes to the screen).
 */
public final class AsyncBitmapTask extends AsyncTask<String, Void, ArrayList> {
    public final RadioActivity activity;

    public AsyncBitmapTask(RadioActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPreExecute() {
        activity.progressBar.setVisibility(View.VISIBLE);
        super.onPreExecute();
    }

    @Override
    public final ArrayList doInBackground(String... strings) {
        // Runs off the main thread, so it touches only the store and none of the views.
        return activity.store.getRadioStreams();
    }

    @Override
    public final void onPostExecute(ArrayList stations) {
        super.onPostExecute(stations);
        activity.progressBar.setVisibility(View.GONE);
        // The bar is hidden even for a closing screen; only the list and adapter update is
        // skipped.
        if (activity.isFinishing()) {
            return;
        }
        // The list is cleared and refilled in place, so the adapter and the activity keep sharing
        // the same radios object.
        activity.radios.clear();
        activity.radios.addAll(stations);
        activity.recyclerView.setAdapter(new DateAdapter(activity.radios, activity, DateAdapter.MODE_CHANNELS));
        activity.refreshEmptyState();
    }
}
