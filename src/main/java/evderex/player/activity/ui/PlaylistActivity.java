/*
 * Home of a playlist login. onCreate opens the account and playlist stores, shows the user name as
 * the playlist name and routes all five tiles to onClick, which starts the matching screen by view
 * id. The counts are read in onResume rather than onCreate, so they are recomputed each time the
 * screen returns to the front.
 */
package evderex.player.activity.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import account.AccountStore;
import app.welmetro.store.PlaylistStore;
import evderex.player.R;
import evderex.player.activity.FilterPlaylistActivity;
import evderex.player.activity.PlaylistLiveTvActivity;
import evderex.player.activity.PlaylistMovieActivity;
import evderex.player.activity.UsersListActivity;
import evderex.player.activity.setting.SettingActivity;
import evderex.player.util.AppCompatActivity;

/**
 * Home of an M3U playlist login: the playlist's name, the number of its streams and movie files,
 * and tiles to its live list, its movie list and the filter (a search over all its entries), to
 * the settings and to the saved users.
 */
public class PlaylistActivity extends AppCompatActivity implements View.OnClickListener {
    public AccountStore accountStore;
    public PlaylistStore playlistStore;

    @Override
    public int setContentViewID() {
        return R.layout.activity_playlist;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both stores are created before any view reads from them.
        accountStore = new AccountStore(this);
        // This is built the same way as the PlaylistStore the themed homes create.
        playlistStore = new PlaylistStore(this, 26);
        ((TextView) findViewById(R.id.playlist_name)).setText(accountStore.getUserName());
        findViewById(R.id.live_layout).setOnClickListener(this);
        findViewById(R.id.movies_layout).setOnClickListener(this);
        findViewById(R.id.filter_layout).setOnClickListener(this);
        findViewById(R.id.settings_layout).setOnClickListener(this);
        findViewById(R.id.users_layout).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((TextView) findViewById(R.id.live_count)).setText(String.valueOf(playlistStore.getStreamPlaylist().size()));
        ((TextView) findViewById(R.id.movie_count)).setText(String.valueOf(playlistStore.getMoviePlaylist().size()));
        checkActivation();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Ids not matched here are ignored.
        if (id == R.id.live_layout) {
            startActivity(new Intent(this, PlaylistLiveTvActivity.class));
        } else if (id == R.id.movies_layout) {
            startActivity(new Intent(this, PlaylistMovieActivity.class));
        } else if (id == R.id.filter_layout) {
            startActivity(new Intent(this, FilterPlaylistActivity.class));
        } else if (id == R.id.settings_layout) {
            startActivity(new Intent(this, SettingActivity.class));
        } else if (id == R.id.users_layout) {
            // Another playlist or login is chosen from the saved users.
            Intent intent = new Intent(this, UsersListActivity.class);
            intent.putExtra("from", "");
            // CLEAR_TOP together with finish leaves this home off the stack, so back from the
            // users list does not return here.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }
}
