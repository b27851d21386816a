/*
 * Carries out the choices of ChristmasUIActivity's dialogs. dispatchAction starts a refresh picked
 * by mode: 0, 1 and 5 call updateLive, 2 and 4 call updateSeries, and 3 along with every other
 * value calls updateMovies. logout opens UsersListActivity and finishes the activity. When an
 * account is logged in, it first empties that user's cached catalogue, clears the data helper and
 * the login, and starts the list in a fresh task.
 */
package app.handlers;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import callbacks.SimpleCallback;
import callbacks.TaskCallback;
import evderex.player.R;
import evderex.player.activity.UsersListActivity;
import evderex.player.activity.ui.ChristmasUIActivity;
import codec.NameDecoder;

public final class ChristmasMenuActions implements SimpleCallback, TaskCallback {
    public final int mode;
    public final ChristmasUIActivity activity;

    public ChristmasMenuActions(ChristmasUIActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override // callbacks.SimpleCallback
    public void dispatchAction() {
        int currentMode = this.mode;
        if (currentMode == 0) {
            ChristmasUIActivity christmasUIActivity = this.activity;
            int initFlag = ChristmasUIActivity.initFlag;
            christmasUIActivity.updateLive();
        } else if (currentMode == 1) {
            ChristmasUIActivity christmasUIActivity = this.activity;
            int initFlag = ChristmasUIActivity.initFlag;
            christmasUIActivity.updateLive();
        } else if (currentMode == 2) {
            ChristmasUIActivity christmasUIActivity = this.activity;
            int initFlag = ChristmasUIActivity.initFlag;
            christmasUIActivity.updateSeries();
        } else if (currentMode != 3) {
            if (currentMode == 4) {
                ChristmasUIActivity christmasUIActivity = this.activity;
                int initFlag = ChristmasUIActivity.initFlag;
                christmasUIActivity.updateSeries();
            } else if (currentMode != 5) {
                ChristmasUIActivity christmasUIActivity = this.activity;
                int initFlag = ChristmasUIActivity.initFlag;
                christmasUIActivity.updateMovies();
            } else {
                ChristmasUIActivity christmasUIActivity = this.activity;
                int initFlag = ChristmasUIActivity.initFlag;
                christmasUIActivity.updateLive();
            }
        } else {
            ChristmasUIActivity christmasUIActivity = this.activity;
            int initFlag = ChristmasUIActivity.initFlag;
            christmasUIActivity.updateMovies();
        }
    }

    @Override // callbacks.TaskCallback
    public void logout() {
        ChristmasUIActivity christmasUIActivity = this.activity;
        int initFlag = ChristmasUIActivity.initFlag;
        Intent intent = new Intent(christmasUIActivity, UsersListActivity.class);
        // Without a logged-in account nothing is cleared, and the list opens with from set to
        // "app" and no task flags, on top of the existing back stack.
        if (christmasUIActivity.accountStore.isLogged()) {
            // NameDecoder reads the name as the catalogue store (PlaylistStore kind 26) does, so the
            // file cleared is the one the catalogue was written to.
            NameDecoder nameDecoder = new NameDecoder(christmasUIActivity);
            SharedPreferences sharedPreferences = christmasUIActivity.getSharedPreferences("welmetro_sph", 0);
            sharedPreferences.edit();
            // The per-user cache name has every non-alphanumeric character of the decrypted name
            // replaced by '_', so "a.b c" gives "welmetro_json_a_b_c". An empty name uses
            // "welmetro_json_default".
            String userName = nameDecoder.decode(sharedPreferences.getString("any_name", "")).replaceAll("[^a-zA-Z0-9]", "_");
            SharedPreferences.Editor edit = christmasUIActivity.getSharedPreferences("welmetro_json_" + (userName.isEmpty() ? "default" : userName), 0).edit();
            // The size counters return to 0 and the JSON entries are removed, since putString with
            // null removes the key in SharedPreferences. All nine changes land together on apply,
            // which updates memory at once and writes to disk in the background.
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
            christmasUIActivity.dataHelper.clearAll();
            christmasUIActivity.accountStore.clearLogin();
            // NEW_TASK with CLEAR_TASK removes the activities of the current task before
            // UsersListActivity starts, so Back cannot lead into the logged-out screens. In this
            // branch from is set to an empty string.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("from", "");
            Toast.makeText(christmasUIActivity, christmasUIActivity.getString(R.string.already_login), Toast.LENGTH_SHORT).show();
        } else {
            intent.putExtra("from", "app");
        }
        // finish runs on both paths, so this activity never stays behind the list screen.
        christmasUIActivity.startActivity(intent);
        christmasUIActivity.finish();
    }
}
