/*
 * Shows a grid of ExoPlayer instances, two per row, each playing one live channel chosen from the
 * stored live list, with only one of them audible. onCreate reads the saved layout count and
 * either builds the grid at once or opens the layout dialog, whose choice reaches selectScreen
 * through a TaskDispatcher. selectScreen releases every player, rebuilds the slots with createSlot
 * and replays the previous stream ids in slot order. players, playerViews, labels and slotStreams
 * are parallel lists indexed by slot, so they are always filled and cleared together. audioSlot
 * names the one player at full volume, and the lifecycle callbacks pause, resume and release all
 * of them.
 */
package evderex.player.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;

import java.util.ArrayList;

import account.AccountStore;
import app.welmetro.store.PlaylistStore;
import evderex.player.R;
import evderex.player.dispatch.TaskDispatcher;
import evderex.player.util.AppCompatActivity;
import model.FavoriteItem;
import screen.ScreenSelectListener;
import toast.ToastUtils;

/**
 * Several live channels at once. The layout (number of players) is the one the settings saved
 * under "screen_data", or, when that is 0, the one picked in the layout dialog (TaskDispatcher as
 * screen.ScreenSelectListener → {@link #selectScreen(int)}). Each player plays the channel chosen
 * by tapping it; only the last chosen one is heard. Opened from the live player (extras
 * "is_player" and "stream_id") the first player starts with that channel.
 */
public class MultipleScreenActivity extends AppCompatActivity {

    /** The layouts offered: 0 asks each time, otherwise the number of players. */
    public static final int[] SCREEN_TYPES = {0, 2, 3, 4};

    /**
     * True from onCreate until onDestroy; it is static, so it is shared by every instance and the
     * first one destroyed clears it for all.
     */
    public static boolean active;

    public AccountStore accountStore;
    public boolean isPlayer;
    public String streamId;
    /**
     * Raw list of model.FavoriteItem rows; chooseChannel and play cast each element to
     * FavoriteItem.
     */
    public ArrayList channels = new ArrayList();
    public LinearLayout container;
    public final ArrayList<ExoPlayer> players = new ArrayList<>();
    public final ArrayList<PlayerView> playerViews = new ArrayList<>();
    public final ArrayList<TextView> labels = new ArrayList<>();
    /** The stream id playing in each player, null where none was chosen. */
    public final ArrayList<String> slotStreams = new ArrayList<>();
    /**
     * Index of the only unmuted player; selectScreen resets it to 0 and picking a channel moves it
     * to the picked slot.
     */
    public int audioSlot;

    /** How a layout type is shown in the lists. */
    public static String label(Context context, int type) {
        // Type 0 gives the "ask" text; any other value fills the count string with that number,
        // e.g. 3 gives the text for three players.
        return type == 0 ? context.getString(R.string.multi_screen_ask) : context.getString(R.string.multi_screen_count, type);
    }

    @Override
    public int setContentViewID() {
        return R.layout.activity_multiple_screen;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        active = true;
        accountStore = new AccountStore(this);
        isPlayer = getIntent().getBooleanExtra("is_player", false);
        streamId = getIntent().getStringExtra("stream_id");
        // Loaded once here; the channel dialog and the player labels both read this snapshot.
        channels = new PlaylistStore(this, 26).getAllLive();
        container = findViewById(R.id.screens_container);
        findViewById(R.id.layout_button).setOnClickListener(v -> showLayoutChooser());

        // 0 is also the default when nothing was saved, and it opens the dialog; e.g. a saved 4
        // builds four players without asking.
        int type = accountStore.prefs.getInt("screen_data", 0);
        if (type > 0) {
            selectScreen(type);
        } else {
            showLayoutChooser();
        }
    }

    /** The layout dialog; its choice goes to {@link #selectScreen(int)} through the dispatcher. */
    public void showLayoutChooser() {
        // Only 2, 3 and 4 are offered; the 0 entry of SCREEN_TYPES is never a choice here.
        final ScreenSelectListener listener = new TaskDispatcher(30, this);
        final int[] types = {2, 3, 4};
        String[] names = new String[types.length];
        for (int i = 0; i < types.length; i++) {
            names[i] = label(this, types[i]);
        }
        // A pick hands types[which] to the listener, e.g. the second entry gives 3; once a layout
        // exists, cancelling simply keeps it.
        new AlertDialog.Builder(this)
                .setTitle(R.string.setting_screen_layout)
                .setItems(names, (dialog, which) -> listener.onScreenSelected(types[which]))
                .setOnCancelListener(dialog -> {
                    // Nothing to show without a layout.
                    if (players.isEmpty()) {
                        finish();
                    }
                })
                .show();
    }

    /**
     * Shows {@code screen} players (two per row). Channels already playing keep their place; on
     * the first layout opened from the live player, the first player starts with its channel.
     */
    public void selectScreen(int screen) {
        // Counts of 0 or below still build one player.
        int count = Math.max(1, screen);
        // Copied before releasePlayers clears slotStreams, so each channel keeps its slot index;
        // shrinking from 4 to 2 drops the streams of slots 2 and 3.
        ArrayList<String> previous = new ArrayList<>(slotStreams);
        // The intent's channel seeds slot 0 only when nothing was playing yet, i.e. on the first
        // layout.
        if (previous.isEmpty() && isPlayer && streamId != null) {
            previous.add(streamId);
        }
        // Releasing and clearing first lets createSlot append to empty lists, so each list index
        // equals the slot number.
        releasePlayers();
        container.removeAllViews();
        LinearLayout row = null;
        for (int slot = 0; slot < count; slot++) {
            // Every even slot starts a new weighted row, so 3 players give two rows: two side by
            // side, then one filling the second row alone.
            if (slot % 2 == 0) {
                row = new LinearLayout(this);
                row.setOrientation(LinearLayout.HORIZONTAL);
                container.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
            }
            row.addView(createSlot(slot), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        }
        // The audioSlot left from the old layout may point past the new count, so it is reset to
        // the first player.
        audioSlot = 0;
        // Stops at the shorter of the new count and the saved list; null entries, for slots never
        // given a channel, keep showing the pick prompt.
        for (int slot = 0; slot < count && slot < previous.size(); slot++) {
            if (previous.get(slot) != null) {
                play(slot, previous.get(slot));
            }
        }
        audioSlot = 0;
        // Every player except slot 0 is muted, including those with no stream.
        updateVolumes();
    }

    /**
     * Builds one focusable, clickable frame holding a controller-less PlayerView and a centred
     * label, then appends its player, view, label and a null stream to the parallel lists. It must
     * be called in slot order, because the click listener captures slot and later reads the lists
     * at that index.
     */
    private View createSlot(final int slot) {
        FrameLayout frame = new FrameLayout(this);
        frame.setPadding(2, 2, 2, 2);
        frame.setBackgroundResource(R.drawable.bg_focusable);
        frame.setFocusable(true);
        frame.setClickable(true);
        PlayerView playerView = new PlayerView(this);
        playerView.setUseController(false);
        playerView.setBackgroundColor(Color.BLACK);
        ExoPlayer player = new ExoPlayer.Builder(this).build();
        playerView.setPlayer(player);
        frame.addView(playerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        TextView label = new TextView(this);
        label.setText(R.string.multi_screen_pick_channel);
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.CENTER);
        frame.addView(label, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        frame.setOnClickListener(v -> chooseChannel(slot));
        players.add(player);
        playerViews.add(playerView);
        labels.add(label);
        slotStreams.add(null);
        return frame;
    }

    /** The channel list for one player. */
    public void chooseChannel(final int slot) {
        // With no live channels loaded, a toast replaces the empty dialog.
        if (channels.isEmpty()) {
            ToastUtils.show(this, getString(R.string.multi_screen_no_channels), 0);
            return;
        }
        String[] names = new String[channels.size()];
        for (int i = 0; i < names.length; i++) {
            // Names are built in list order, so the dialog's index which maps straight back into
            // channels.
            names[i] = ((FavoriteItem) channels.get(i)).name;
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.multi_screen_pick_channel)
                .setItems(names, (dialog, which) -> {
                    play(slot, ((FavoriteItem) channels.get(which)).streamId);
                    // The slot just given a channel becomes the audible one.
                    audioSlot = slot;
                    updateVolumes();
                })
                .show();
    }

    /** Plays a channel in one player and names it on the player. */
    public void play(int slot, String id) {
        ExoPlayer player = players.get(slot);
        // Stored before loading so that a later layout change replays this id.
        slotStreams.set(slot, id);
        // Replaces whatever the player held and starts the new stream; the slot's previous channel
        // stops.
        player.setMediaItem(MediaItem.fromUri(Uri.parse(streamUrl(id))));
        player.prepare();
        player.setPlayWhenReady(true);
        // Falls back to the raw id when no channel matches; if ids repeat, the last match wins.
        String name = id;
        for (Object item : channels) {
            if (id.equals(((FavoriteItem) item).streamId)) {
                name = ((FavoriteItem) item).name;
            }
        }
        labels.get(slot).setText(name);
        labels.get(slot).setVisibility(View.VISIBLE);
    }

    /**
     * The address of a live channel, as the live player builds it: in playlist mode the id is the
     * address; otherwise server, "live/" (unless short URLs are set), user, password, id and the
     * "live_format" extension.
     */
    public String streamUrl(String id) {
        // For playlist logins the stored id is already the full address.
        if ("playlist".equals(accountStore.getLoginType())) {
            return id;
        }
        SharedPreferences prefs = accountStore.prefs;
        // live_format 1 selects ".ts" and any other value ".m3u8"; e.g. server S, user U, password
        // P, id 42 and format 0 give S + "live/U/P/42.m3u8".
        String extension = prefs.getInt("live_format", 0) == 1 ? ".ts" : ".m3u8";
        // Boolean.TRUE.equals treats a null result as false, so "live/" is kept.
        String live = Boolean.TRUE.equals(accountStore.useShortLiveUrl()) ? "" : "live/";
        return accountStore.getServerUrl() + live + accountStore.getUserName() + "/" + accountStore.getPassword() + "/" + id + extension;
    }

    private void updateVolumes() {
        for (int i = 0; i < players.size(); i++) {
            players.get(i).setVolume(i == audioSlot ? 1f : 0f);
        }
    }

    private void releasePlayers() {
        for (ExoPlayer player : players) {
            // Released players cannot be reused; the lists are cleared right after so none stays
            // reachable by slot.
            player.release();
        }
        players.clear();
        playerViews.clear();
        labels.clear();
        slotStreams.clear();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Resumes what onStop paused; volumes are untouched, so the same player stays audible.
        for (ExoPlayer player : players) {
            player.setPlayWhenReady(true);
        }
    }

    @Override
    protected void onStop() {
        // Paused rather than released, so coming back resumes the same streams.
        for (ExoPlayer player : players) {
            player.setPlayWhenReady(false);
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Players are released before the static flag is cleared.
        releasePlayers();
        active = false;
        super.onDestroy();
    }
}
