/*
 * Callback for the one-screen UI that either refreshes a catalogue section or logs out.
 * dispatchAction maps modes 0, 2 and 5 to live TV, 1 and 3 to movies, and 4 or any other value to
 * series. With a signed-in account, logout removes the user's cached catalogue, clears the
 * database, signs out and opens the user list as a new task. Without one, it only opens the user
 * list. The current screen finishes in both cases.
 */
package app.handlers;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import callbacks.SimpleCallback;
import callbacks.TaskCallback;
import codec.NameDecoder;
import evderex.player.activity.UsersListActivity;
import evderex.player.activity.ui.OneUIActivity;
import evderex.player.R;

public final class OneUiNavigationAction implements SimpleCallback, TaskCallback {
    public final OneUIActivity activity;
    public final int mode;

    @Override
    public void dispatchAction() {
        OneUIActivity activity = this.activity;
        // OneUiLongClickListener passes 2, 1 and 7; 7 has no case of its own and falls to the
        // default series refresh.
        switch (mode) {
            case 0: {
                int state = OneUIActivity.uiState;
                activity.refreshTv();
                return;
            }
            case 1: {
                int state = OneUIActivity.uiState;
                activity.refreshMovies();
                return;
            }
            case 2: {
                int state = OneUIActivity.uiState;
                activity.refreshTv();
                return;
            }
            case 3: {
                int state = OneUIActivity.uiState;
                activity.refreshMovies();
                return;
            }
            case 4: {
                int state = OneUIActivity.uiState;
                activity.refreshSeries();
                return;
            }
            case 5: {
                int state = OneUIActivity.uiState;
                activity.refreshTv();
                return;
            }
            default: {
                int state = OneUIActivity.uiState;
                activity.refreshSeries();
                return;
            }
        }
    }

    @Override
    public void logout() {
        OneUIActivity activity = this.activity;
        int state = OneUIActivity.uiState;
        Intent intent = new Intent(activity, UsersListActivity.class);
        if (activity.accountStore.isLoggedIn()) {
            // NameDecoder reads the name as the catalogue store (PlaylistStore kind 26) does, so the
            // file cleared is the one the catalogue was written to.
            NameDecoder nameDecoder = new NameDecoder(activity);
            SharedPreferences utilPref = activity.getSharedPreferences("welmetro_sph", 0);
            utilPref.edit();
            String username = nameDecoder.decode(utilPref.getString("any_name", ""));
            // Characters other than ASCII letters and digits turn into underscores, so a name such
            // as "a.b-c" maps to the file "welmetro_json_a_b_c".
            String replaceAll = username.replaceAll("[^a-zA-Z0-9]", "_");
            // An empty or missing stored name falls back to the file "welmetro_json_default".
            if (replaceAll.isEmpty()) {
                replaceAll = "default";
            }
            // Clear the cached catalogue of the current user
            SharedPreferences userPrefs = activity.getSharedPreferences("welmetro_json_" + replaceAll, 0);
            SharedPreferences.Editor edit = userPrefs.edit();
            edit.putInt("live_size_all", 0);
            // A null string value removes the key; the sizes are set to 0 rather than removed.
            edit.putString("json_live", null);
            edit.putString("json_live_cat", null);
            edit.putInt("movie_size_all", 0);
            edit.putString("json_movie", null);
            edit.putString("json_movie_cat", null);
            edit.putInt("series_size_all", 0);
            edit.putString("json_series", null);
            edit.putString("json_series_cat", null);
            // apply updates memory at once and writes to disk asynchronously, so the file may
            // still be saving after the new screen starts.
            edit.apply();
            activity.database.clearAll();
            activity.accountStore.logout();
            // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // An empty "from" goes with this signed-out path, while the branch below, where no
            // account was signed in, sends "app".
            intent.putExtra("from", "");
            Toast.makeText(activity, activity.getString(R.string.loged_out), Toast.LENGTH_SHORT).show();
        } else {
            intent.putExtra("from", "app");
        }
        // Both branches start the user list and then finish this screen, so the screen is not left
        // behind even when the task is not cleared.
        activity.startActivity(intent);
        activity.finish();
    }

    public OneUiNavigationAction(OneUIActivity oneUIActivity, int mode) {
        this.mode = mode;
        this.activity = oneUIActivity;
    }
}
