/*
 * Routes UI callbacks from HalloweenUIActivity. dispatchAction maps an integer mode to one of
 * three activity handlers, and logout sends the user to UsersListActivity. When a session is
 * active, logout first empties the current user's cached catalogue JSON and counts, clears the
 * data manager and ends the session, then restarts into a fresh task; otherwise it only navigates.
 * Both paths finish the owning activity, so the handler must be called while that activity is
 * still live.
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
import evderex.player.activity.ui.HalloweenUIActivity;

/**
 * The mode picks which activity action dispatchAction runs. logout ignores the mode.
 */
public final class LogoutHandler implements SimpleCallback, TaskCallback {
    /**
     * Set by the creator; only dispatchAction reads it.
     */
    public final int mode;
    public final HalloweenUIActivity owner;

    public LogoutHandler(HalloweenUIActivity halloweenUIActivity, int mode) {
        this.mode = mode;
        this.owner = halloweenUIActivity;
    }

    @Override
    public void dispatchAction() {
        HalloweenUIActivity halloweenUIActivity = this.owner;
        // Modes 1 and 2 run handleAlternateAction, 3 and 4 run handleSecondaryAction, and 0, 5 and
        // every other value fall back to handleDefaultAction.
        switch (this.mode) {
            case 0:
                halloweenUIActivity.handleDefaultAction();
                break;
            case 1:
                halloweenUIActivity.handleAlternateAction();
                break;
            case 2:
                halloweenUIActivity.handleAlternateAction();
                break;
            case 3:
                halloweenUIActivity.handleSecondaryAction();
                break;
            case 4:
                halloweenUIActivity.handleSecondaryAction();
                break;
            case 5:
                halloweenUIActivity.handleDefaultAction();
                break;
            default:
                halloweenUIActivity.handleDefaultAction();
                break;
        }
    }

    @Override
    public void logout() {
        HalloweenUIActivity halloweenUIActivity = this.owner;
        Intent intent = new Intent(halloweenUIActivity, UsersListActivity.class);
        if (halloweenUIActivity.sessionManager.isLoggedIn()) {
            // NameDecoder reads the name as the catalogue store (PlaylistStore kind 26) does, so the
            // file cleared is the one the catalogue was written to.
            NameDecoder nameDecoder = new NameDecoder(halloweenUIActivity);
            SharedPreferences sharedPreferences = halloweenUIActivity.getSharedPreferences("welmetro_sph", 0);
            SharedPreferences.Editor settingsEditor = sharedPreferences.edit();
            String decodedName = nameDecoder.decode(sharedPreferences.getString("any_name", ""));
            // Any character outside ASCII letters and digits becomes an underscore, so a decoded
            // name such as "a.b c" selects the file "welmetro_json_a_b_c".
            String userName = decodedName.replaceAll("[^a-zA-Z0-9]", "_");
            // An empty result, including an empty stored name, maps to the shared "default" cache
            // file.
            if (userName.isEmpty()) {
                userName = "default";
            }
            // Clear the cached playlists of the current user before logging out
            SharedPreferences.Editor cacheEditor = halloweenUIActivity.getSharedPreferences("welmetro_json_" + userName, 0).edit();
            cacheEditor.putInt("live_size_all", 0);
            // A null string removes the key, and each size counter is set to 0, so later readers
            // see the catalogue as empty.
            cacheEditor.putString("json_live", null);
            cacheEditor.putString("json_live_cat", null);
            cacheEditor.putInt("movie_size_all", 0);
            cacheEditor.putString("json_movie", null);
            cacheEditor.putString("json_movie_cat", null);
            cacheEditor.putInt("series_size_all", 0);
            cacheEditor.putString("json_series", null);
            cacheEditor.putString("json_series_cat", null);
            cacheEditor.apply();
            // The name of the user cache file comes from "welmetro_sph", which this method does
            // not change.
            halloweenUIActivity.dataManager.clearAll();
            halloweenUIActivity.sessionManager.logout();
            // Clearing the task drops every activity behind the user list, so Back cannot return
            // to a logged-in screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("from", "");
            Toast.makeText(halloweenUIActivity, halloweenUIActivity.getString(R.string.loged_out), Toast.LENGTH_SHORT).show();
        } else {
            intent.putExtra("from", "app");
        }
        halloweenUIActivity.startActivity(intent);
        halloweenUIActivity.finish();
    }
}
