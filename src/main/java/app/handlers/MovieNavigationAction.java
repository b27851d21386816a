/*
 * Callback for the movie screen with two jobs. dispatchAction refreshes one catalogue section
 * picked by mode: 0 and 3 refresh live TV, 2 refreshes series and any other value refreshes
 * movies. With a signed-in account, logout wipes that user's cached catalogue and the local
 * database, signs out and opens the user list as a fresh task. Without one, it only opens the user
 * list tagged as coming from the app. Either way the movie screen finishes.
 */
package app.handlers;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import callbacks.SimpleCallback;
import callbacks.TaskCallback;
import codec.NameDecoder;
import evderex.player.activity.UsersListActivity;
import evderex.player.activity.ui.MovieUIActivity;
import evderex.player.R;

public final class MovieNavigationAction implements TaskCallback, SimpleCallback {
    public final MovieUIActivity activity;
    public final int mode;

    @Override
    public void dispatchAction() {
        MovieUIActivity movieUIActivity = this.activity;
        // MovieLongClickListener passes 3, 4 and 2; 4 has no case of its own, so it lands in
        // default and refreshes movies.
        switch (mode) {
            case 0: {
                int state = MovieUIActivity.uiState;
                movieUIActivity.refreshTv();
                return;
            }
            case 2: {
                int state = MovieUIActivity.uiState;
                movieUIActivity.refreshSeries();
                return;
            }
            case 3: {
                int state = MovieUIActivity.uiState;
                movieUIActivity.refreshTv();
                return;
            }
            default: {
                int state = MovieUIActivity.uiState;
                movieUIActivity.refreshMovies();
                return;
            }
        }
    }

    @Override
    public void logout() {
        MovieUIActivity movieUIActivity = this.activity;
        int state = MovieUIActivity.uiState;
        Intent intent = new Intent(movieUIActivity, UsersListActivity.class);
        if (movieUIActivity.accountStore.isLoggedIn()) {
            // NameDecoder reads the name as the catalogue store (PlaylistStore kind 26) does, so the
            // file cleared is the one the catalogue was written to.
            NameDecoder nameDecoder = new NameDecoder(movieUIActivity);
            SharedPreferences utilPref = movieUIActivity.getSharedPreferences("welmetro_sph", 0);
            utilPref.edit();
            String username = nameDecoder.decode(utilPref.getString("any_name", ""));
            // Every character outside ASCII letters and digits becomes an underscore, so a stored
            // name "a.b-c" selects the file "welmetro_json_a_b_c".
            String replaceAll = username.replaceAll("[^a-zA-Z0-9]", "_");
            // An empty or missing stored name falls back to the file "welmetro_json_default".
            if (replaceAll.isEmpty()) {
                replaceAll = "default";
            }
            // Clear the cached catalogue of the current user
            SharedPreferences userPrefs = movieUIActivity.getSharedPreferences("welmetro_json_" + replaceAll, 0);
            SharedPreferences.Editor edit = userPrefs.edit();
            // The size counters drop to 0, and putting a null string removes each of the three
            // sections' JSON keys.
            edit.putInt("live_size_all", 0);
            edit.putString("json_live", null);
            edit.putString("json_live_cat", null);
            edit.putInt("movie_size_all", 0);
            edit.putString("json_movie", null);
            edit.putString("json_movie_cat", null);
            edit.putInt("series_size_all", 0);
            edit.putString("json_series", null);
            edit.putString("json_series_cat", null);
            // apply updates the in-memory values at once and writes them to disk in the
            // background.
            edit.apply();
            movieUIActivity.database.clearAll();
            movieUIActivity.accountStore.logout();
            // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("from", "");
            Toast.makeText(movieUIActivity, movieUIActivity.getString(R.string.loged_out), Toast.LENGTH_SHORT).show();
        } else {
            // Without a signed-in account nothing is cleared, no task flags are set, and the user
            // list opens on top of the current task with "from" set to "app" instead of empty.
            intent.putExtra("from", "app");
        }
        movieUIActivity.startActivity(intent);
        movieUIActivity.finish();
    }

    public MovieNavigationAction(MovieUIActivity movieUIActivity, int mode) {
        this.mode = mode;
        this.activity = movieUIActivity;
    }
}
