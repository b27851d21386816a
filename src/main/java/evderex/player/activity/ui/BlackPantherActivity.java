/*
 * Supplies the ThemedHomeActivity hooks for this layout: bindHome binds two progress bars,
 * updateCallback picks the listener for each section index, and updateDateStatus redraws the date
 * and counts after an update. logout wipes the user's stored catalogue and session before moving
 * to the users list. Both handlers are emptied in onDestroy.
 */
package evderex.player.activity.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.widget.ProgressBar;
import android.widget.Toast;

import app.handlers.BlackPantherHost;
import app.handlers.BlackPantherSplashHost;
import app.listeners.DateCheckListener;
import evderex.player.R;
import evderex.player.activity.UsersListActivity;

/**
 * BlackPanther-style home (see ThemedHomeActivity). A live update runs the live splash
 * (BlackPantherSplashHost), a movies or series update the bottom bar (BlackPantherHost).
 */
public class BlackPantherActivity extends ThemedHomeActivity {
    public ProgressBar liveProgressBar;
    public ProgressBar movieProgressBar;
    public int liveProgress;
    public int movieProgress;
    /**
     * Handlers built with no looper bind to the thread that constructs the activity, the main
     * thread, so their posts run on the UI thread.
     */
    public final Handler liveHandler = new Handler();
    public final Handler movieHandler = new Handler();

    @Override
    public int setContentViewID() {
        return R.layout.activity_black_panther;
    }

    @Override
    protected void bindHome() {
        liveProgressBar = findViewById(R.id.live_progress);
        movieProgressBar = findViewById(R.id.movie_progress);
    }

    /**
     * After an update of the section under key: shows its load date (none when empty) and, when
     * the update did not fail, the new counts.
     */
    @Override
    public void updateDateStatus(boolean empty, String key, boolean failed) {
        showDate(dateText(key), key);
        // A failed update leaves the previous counts on screen while the date is still redrawn.
        if (!failed) {
            showCounts();
        }
    }

    @Override
    protected DateCheckListener updateCallback(int section) {
        // Index 0 is live; 1 and 2 index KEYS, so section must stay within that array.
        return section == 0 ? new BlackPantherSplashHost(this) : new BlackPantherHost(this, KEYS[section]);
    }

    /**
     * Logout / switch user: clears the signed-in user's catalogue (the per-user store this home
     * counts from), the local data and the login, and opens the saved-users list.
     */
    @Override
    public void logout() {
        Intent intent = new Intent(this, UsersListActivity.class);
        if (accountStore.isLoggedIn()) {
            // The extra field is used here as an editor. Each section's count is zeroed and its
            // cached item and category JSON removed, all committed by one apply before the
            // database is cleared.
            SharedPreferences.Editor edit = (SharedPreferences.Editor) dbHelper.extra;
            edit.putInt("live_size_all", 0);
            edit.putString("json_live", null);
            edit.putString("json_live_cat", null);
            edit.putInt("movie_size_all", 0);
            edit.putString("json_movie", null);
            edit.putString("json_movie_cat", null);
            edit.putInt("series_size_all", 0);
            edit.putString("json_series", null);
            edit.putString("json_series_cat", null);
            edit.apply();
            database.clearAll();
            accountStore.logout();
            // Clearing the task removes this home from the back stack, so Back from the users list
            // cannot return to a signed-out home.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("from", "");
            Toast.makeText(this, getString(R.string.loged_out), Toast.LENGTH_SHORT).show();
        } else {
            // When not signed in, nothing is cleared and the back stack is kept; only the "from"
            // extra differs.
            intent.putExtra("from", "app");
        }
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Dropping pending posts before destruction keeps delayed progress steps from running
        // against the finished activity.
        liveHandler.removeCallbacksAndMessages(null);
        movieHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
