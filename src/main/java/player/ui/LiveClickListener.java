/*
 * One click handler serves the live player's controls, and the int action given at construction
 * picks the branch: channel-list dialog, back, replay of the current channel, play/pause,
 * favourite toggle, hand-off of the playing media, a switch to MultipleScreenActivity, previous
 * channel, or next channel. The dialog, favourite and multi-screen branches read AppState.channels
 * at AppState.selectedChannelIndex, so that index must be in range whenever they run. The dialog
 * is built through the activity's DialogHolder, the same holder that is passed to the dialog's
 * close listener and item callback.
 */
package player.ui;

import android.app.Dialog;
import android.content.Intent;
import android.media.audiofx.LoudnessEnhancer;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import evderex.player.R;
import evderex.player.activity.MultipleScreenActivity;
import evderex.player.activity.player.PlayerLiveActivity;

import evderex.player.util.PlayerUtils;

import dialog.DialogHolder;

import helper.ActivityHelper;

import toast.ToastUtils;

import app.callback.DialogHelper;

import adapters.EpgAdapter;

import animation.RecyclerItemAnimator;

import controls.ActionClickListener;

import state.AppState;

public final class LiveClickListener implements View.OnClickListener {
    /**
     * Values 0 to 7 map to their own branches; any other value, negatives included, plays the next
     * channel.
     */
    public final int action; public final PlayerLiveActivity activity;
    public LiveClickListener(PlayerLiveActivity activity, int action) {this.action = action; this.activity = activity;}

    @Override
    public final void onClick(View v) {
        PlayerLiveActivity activity = this.activity;
        switch (action) {

            case 0 -> {
                activity.playerView.hideController();
                DialogHolder dialogHolder = activity.dialogHolder;
                // The new dialog goes into the holder before it is filled, so the close listener
                // and the ListItemCallback built with that holder reach this dialog.
                PlayerLiveActivity context = (PlayerLiveActivity) dialogHolder.activity;
                Dialog dialog = new Dialog(context);
                dialogHolder.dialog = dialog;
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                ((Dialog) dialogHolder.dialog).setContentView(R.layout.dialog_channel_list);
                ((Dialog) dialogHolder.dialog).findViewById(R.id.iv_close).setOnClickListener(new ActionClickListener(26, dialogHolder));
                RecyclerView recyclerView = (RecyclerView) ((Dialog) dialogHolder.dialog).findViewById(R.id.rv_channel_list);
                recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
                recyclerView.setItemAnimator(new RecyclerItemAnimator());
                recyclerView.setHasFixedSize(true);
                // This adapter is backed by AppState.channels and, unlike the episodes list, is
                // built with an extra byte argument of 0.
                EpgAdapter adapter = new EpgAdapter(context, AppState.channels, new ListItemCallback(15, dialogHolder), (byte) 0);
                recyclerView.setAdapter(adapter);
                // The list scrolls to the current channel and marks it; with selectedChannelIndex
                // 7 it opens at row 7 with that row selected, and notifyDataSetChanged redraws so
                // the mark shows.
                recyclerView.scrollToPosition(AppState.selectedChannelIndex);
                adapter.selectedPosition = AppState.selectedChannelIndex;
                adapter.notifyDataSetChanged();
                DialogHelper.setBackground((Dialog) dialogHolder.dialog, android.R.color.transparent);
                ((Dialog) dialogHolder.dialog).getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                ((Dialog) dialogHolder.dialog).show();
                Window window = ((Dialog) dialogHolder.dialog).getWindow();
                PlayerUtils.setupWindow(window);
                // -1 for width and height is MATCH_PARENT, so the dialog fills the screen after it
                // is shown.
                window.setLayout(-1, -1);
            }

            case 1 -> {
                LoudnessEnhancer enhancer = PlayerLiveActivity.loudnessEnhancer;
                activity.onBackPressed();
            }

            case 2 -> {
                // The next button is hidden and the previous and overlay-toggle buttons are shown.
                // The loading indicator is then turned on before playCurrentChannel runs.
                activity.nextButton.setVisibility(View.GONE);
                activity.previousButton.setVisibility(View.VISIBLE);
                activity.overlayToggleButton.setVisibility(View.VISIBLE);
                activity.setLoadingVisible(true);
                activity.playCurrentChannel();
            }

            case 3 -> {
                LoudnessEnhancer enhancer = PlayerLiveActivity.loudnessEnhancer;
                // The new play state is the inverse of isPlaying, not of playWhenReady, and the
                // icon is chosen from isPlaying read again after the call; player is used here
                // without a null check.
                PlayerLiveActivity.player.setPlayWhenReady(!PlayerLiveActivity.player.isPlaying());
                activity.playPauseButton.setImageResource(Boolean.TRUE.equals(PlayerLiveActivity.player.isPlaying()) ? R.drawable.ic_player_pause : R.drawable.ic_player_play);
            }

            case 4 -> {
                // Every lookup here indexes AppState.channels with selectedChannelIndex, which
                // must be in range. The favourite is checked, removed and added in "fav_live" by
                // stream id.
                if (Boolean.TRUE.equals(activity.historyStore.isFavorite("fav_live", AppState.channels.get(AppState.selectedChannelIndex).streamId))) {
                    activity.historyStore.removeItem("fav_live", AppState.channels.get(AppState.selectedChannelIndex).streamId);
                    activity.favoriteButton.setImageResource(R.drawable.ic_player_favorite_normal);
                    Toast.makeText(activity, activity.getString(R.string.favorite_removed), Toast.LENGTH_SHORT).show();
                } else {
                    activity.historyStore.insertFavorite("fav_live", AppState.channels.get(AppState.selectedChannelIndex), 0);
                    activity.favoriteButton.setImageResource(R.drawable.ic_player_favorite_added);
                    Toast.makeText(activity, activity.getString(R.string.favorite_added), Toast.LENGTH_SHORT).show();
                }
            }

            case 5 -> {
                // The null test runs first, so isPlaying is never called on a null player; this
                // hand-off passes true, where the other players pass false.
                if (PlayerLiveActivity.player != null && PlayerLiveActivity.player.isPlaying() && PlayerLiveActivity.player.getCurrentMediaItem() != null) {
                    activity.playerView.hideController();
                    ActivityHelper.openWithPlayer(activity, PlayerLiveActivity.player, true);
                } else ToastUtils.show(activity, activity.getString(R.string.player), 0);
            }

            case 6 -> {
                LoudnessEnhancer enhancer = PlayerLiveActivity.loudnessEnhancer;
                // The current channel's stream id is sent along with is_player set to true, and
                // finish() closes this player once the new activity has been started.
                Intent intent = new Intent(activity, MultipleScreenActivity.class);
                intent.putExtra("is_player", true);
                intent.putExtra("stream_id", AppState.channels.get(AppState.selectedChannelIndex).streamId);
                activity.startActivity(intent);
                activity.finish();
            }

            case 7 -> {
                LoudnessEnhancer enhancer = PlayerLiveActivity.loudnessEnhancer;
                // Any action above 7 or below 0 skips this branch and plays the next channel
                // through the default branch.
                activity.playPreviousChannel();
            }

            default -> {
                LoudnessEnhancer enhancer = PlayerLiveActivity.loudnessEnhancer;
                activity.playNextChannel();
            }
        }
    }
}
