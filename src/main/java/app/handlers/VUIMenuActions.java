/*
 * Acts on the choices from VUIActivity's dialogs. dispatchAction maps mode to a refresh: 2 and 4
 * call updateMovies, 3 and 5 call updateSeries, and 0, 1, 6 and every other value call updateLive.
 * logout always opens UsersListActivity and finishes this activity. For a logged-in account it
 * first wipes the user's cached catalogue file, the data helper and the stored login, then
 * launches the list in a new cleared task with an empty from extra.
 */
package app.handlers;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import callbacks.SimpleCallback;
import callbacks.TaskCallback;
import evderex.player.R;
import evderex.player.activity.UsersListActivity;
import evderex.player.activity.ui.VUIActivity;
import codec.NameDecoder;

public final class VUIMenuActions implements SimpleCallback, TaskCallback {
    public final int mode;
    public final VUIActivity activity;

    public VUIMenuActions(VUIActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override // callbacks.SimpleCallback
    public void dispatchAction() {
        int currentMode = this.mode;
        if (currentMode == 0) {
            VUIActivity vuiActivity = this.activity;
            int initFlag = VUIActivity.initFlag;
            vuiActivity.updateLive();
        } else if (currentMode == 1) {
            VUIActivity vuiActivity = this.activity;
            int initFlag = VUIActivity.initFlag;
            vuiActivity.updateLive();
        } else if (currentMode == 2) {
            VUIActivity vuiActivity = this.activity;
            int initFlag = VUIActivity.initFlag;
            vuiActivity.updateMovies();
        } else if (currentMode != 3) {
            if (currentMode == 4) {
                VUIActivity vuiActivity = this.activity;
                int initFlag = VUIActivity.initFlag;
                vuiActivity.updateMovies();
            } else if (currentMode == 5) {
                VUIActivity vuiActivity = this.activity;
                int initFlag = VUIActivity.initFlag;
                vuiActivity.updateSeries();
            } else if (currentMode != 6) {
                VUIActivity vuiActivity = this.activity;
                int initFlag = VUIActivity.initFlag;
                vuiActivity.updateLive();
            } else {
                VUIActivity vuiActivity = this.activity;
                int initFlag = VUIActivity.initFlag;
                vuiActivity.updateLive();
            }
        } else {
            VUIActivity vuiActivity = this.activity;
            int initFlag = VUIActivity.initFlag;
            vuiActivity.updateSeries();
        }
    }

    @Override // callbacks.TaskCallback
    public void logout() {
        VUIActivity vuiActivity = this.activity;
        int initFlag = VUIActivity.initFlag;
        Intent intent = new Intent(vuiActivity, UsersListActivity.class);
        // With no login, the list is started with from set to "app" and no task flags.
        if (vuiActivity.accountStore.isLogged()) {
            // NameDecoder reads the name as the catalogue store (PlaylistStore kind 26) does, so the
            // file cleared is the one the catalogue was written to.
            NameDecoder nameDecoder = new NameDecoder(vuiActivity);
            SharedPreferences sharedPreferences = vuiActivity.getSharedPreferences("welmetro_sph", 0);
            sharedPreferences.edit();
            // The cache file is named per user. The stored name is decrypted and every
            // non-alphanumeric character becomes '_', so "a.b c" gives "welmetro_json_a_b_c". An
            // empty name falls back to "welmetro_json_default".
            String userName = nameDecoder.decode(sharedPreferences.getString("any_name", "")).replaceAll("[^a-zA-Z0-9]", "_");
            SharedPreferences.Editor edit = vuiActivity.getSharedPreferences("welmetro_json_" + (userName.isEmpty() ? "default" : userName), 0).edit();
            // Each section's size counter is set to 0 and its two JSON keys are removed, since
            // putString with null removes a key. The edits take effect together on apply, in
            // memory at once and on disk in the background.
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
            vuiActivity.dataHelper.clearAll();
            vuiActivity.accountStore.clearLogin();
            // CLEAR_TASK only takes effect together with NEW_TASK. Together they drop every
            // activity of the current task, so Back from the list cannot reach this screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("from", "");
            Toast.makeText(vuiActivity, vuiActivity.getString(R.string.already_login), Toast.LENGTH_SHORT).show();
        } else {
            intent.putExtra("from", "app");
        }
        // finish runs on both paths.
        vuiActivity.startActivity(intent);
        vuiActivity.finish();
    }
}
