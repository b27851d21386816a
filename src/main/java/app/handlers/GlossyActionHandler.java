/*
 * Acts on requests from a GlossyActivity: logout returns to the users list, and dispatchAction
 * runs one of the activity's refresh methods chosen by mode. When a user is logged in, logout
 * first wipes the cached catalogue stored under that user's name, clears the database and the
 * account store, and starts the users list in a fresh task. Both paths start the users list and
 * then finish the current activity.
 */
package app.handlers;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import callbacks.SimpleCallback;
import callbacks.TaskCallback;
import codec.NameDecoder;
import evderex.player.R;
import evderex.player.activity.UsersListActivity;
import evderex.player.activity.ui.GlossyActivity;

public final class GlossyActionHandler implements SimpleCallback, TaskCallback {

    public final GlossyActivity activity;
    public final int mode;

    public GlossyActionHandler(GlossyActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void logout() {
        GlossyActivity activity = this.activity;
        Intent intent = new Intent(activity, UsersListActivity.class);

        // Without a login nothing is cleared; the users list opens with "from" set to "app" on top
        // of the existing task.
        if (!activity.accountStore.isLoggedIn()) {
            intent.putExtra("from", "app");
        } else {
            // NameDecoder reads the name as the catalogue store (PlaylistStore kind 26) does, so the
            // file cleared is the one the catalogue was written to.
            NameDecoder nameDecoder = new NameDecoder(activity);
            SharedPreferences pref = activity.getSharedPreferences("welmetro_sph", activity.MODE_PRIVATE);

            pref.edit();

            // Every character outside letters and digits becomes an underscore, so a decoded name
            // like "a.b c" gives the file suffix "a_b_c".
            String userName = nameDecoder.decode(
                    pref.getString("any_name", "")
            ).replaceAll("[^a-zA-Z0-9]", "_");

            // An empty decoded name falls back to "default".
            if (userName.isEmpty()) userName = "default";

            // Clears the cached catalogue of the current user
            SharedPreferences.Editor editor = activity
                    .getSharedPreferences("welmetro_json_" + userName, activity.MODE_PRIVATE)
                    .edit();

            // Each of the three sections gets its count zeroed and both of its text entries
            // removed; putString with null removes the key.
            editor.putInt("live_size_all", 0);
            editor.putString("json_live", null);
            editor.putString("json_live_cat", null);

            editor.putInt("movie_size_all", 0);
            editor.putString("json_movie", null);
            editor.putString("json_movie_cat", null);

            editor.putInt("series_size_all", 0);
            editor.putString("json_series", null);
            editor.putString("json_series_cat", null);

            editor.apply();

            activity.database.clearAll();
            activity.accountStore.logout();
            // The new task replaces the old one, so no earlier screen remains on the back stack.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("from", "");
            Toast.makeText(activity, activity.getString(R.string.reset_completed), Toast.LENGTH_SHORT).show();
        }

        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public void dispatchAction() {

        GlossyActivity activity = this.activity;

        // Modes 1, 4 and 6 refresh TV; 2 and 5 refresh movies; 3 and any other value refresh
        // series. GlossyDateLongClickListener passes 4, 5 and 7.
        switch (mode) {
            case 1: activity.refreshTv(); break;
            case 2: activity.refreshMovies(); break;

            case 3: activity.refreshSeries(); break;


            case 4:
                activity.refreshTv();
                break;
            case 5:
                activity.refreshMovies();
                break;
            case 6:
                activity.refreshTv();
                break;
            default:
                activity.refreshSeries();
                break;
        }


    }
}
