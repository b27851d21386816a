/*
 * One click handler serves several controls of the episodes player, and the int action chosen at
 * construction decides what a click does: play the next episode, go back, open an episode-list
 * dialog, or hand the playing media to another screen through ActivityHelper. The dialog branch
 * fills and positions an EpgAdapter from AppState.episodes and AppState.selectedEpisodeIndex. It
 * also sets the episodes button to GONE, and EpisodesPlayerListener sets that button's visibility
 * again the next time the controls show or hide.
 */
package player.ui;

import android.app.Dialog;
import android.media.audiofx.LoudnessEnhancer;
import android.view.View;
import android.view.Window;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import evderex.player.R;
import evderex.player.activity.player.PlayerEpisodesActivity;

import evderex.player.util.PlayerUtils;

import dialog.DialogHolder;

import state.AppState;

import helper.ActivityHelper;

import toast.ToastUtils;

import app.callback.DialogHelper;

import adapters.EpgAdapter;

import animation.RecyclerItemAnimator;

import controls.ActionClickListener;

public final class EpisodesClickListener implements View.OnClickListener {
    /**
     * action is fixed per instance; 0, 1 and 2 each pick their own branch, and any other value,
     * negatives included, falls to the default branch.
     */
    public final int action; public final PlayerEpisodesActivity activity;
    public EpisodesClickListener(PlayerEpisodesActivity activity, int action) {this.action = action; this.activity = activity;}

    @Override
    public final void onClick(View v) {
        PlayerEpisodesActivity activity = this.activity;
        switch (action) {
            case 0 -> {
                LoudnessEnhancer enhancer = PlayerEpisodesActivity.loudnessEnhancer;
                activity.playNextEpisode();
            }
            case 1 -> {
                LoudnessEnhancer enhancer = PlayerEpisodesActivity.loudnessEnhancer;
                activity.onBackPressed();
            }
            case 2 -> {
                // The controller is hidden and the episodes button removed before the dialog is
                // built and shown.
                activity.playerView.hideController();
                activity.episodesButton.setVisibility(View.GONE);
                DialogHolder dialogHolder = activity.dialogHolder;
                // The dialog is built on the holder's activity, cast to PlayerEpisodesActivity,
                // and stored back into the holder before it is filled. The close listener and the
                // ListItemCallback get that same holder, so they reach this dialog.
                PlayerEpisodesActivity context = (PlayerEpisodesActivity) dialogHolder.activity;
                Dialog dialog = new Dialog(context);
                dialogHolder.dialog = dialog;
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                ((Dialog) dialogHolder.dialog).setContentView(R.layout.dialog_channel_list);
                ((Dialog) dialogHolder.dialog).findViewById(R.id.iv_close).setOnClickListener(new ActionClickListener(25, dialogHolder));
                RecyclerView recyclerView = (RecyclerView) ((Dialog) dialogHolder.dialog).findViewById(R.id.rv_channel_list);
                recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
                recyclerView.setItemAnimator(new RecyclerItemAnimator());
                recyclerView.setHasFixedSize(true);
                EpgAdapter adapter = new EpgAdapter(context, AppState.episodes, new ListItemCallback(14, dialogHolder));
                recyclerView.setAdapter(adapter);
                // The list scrolls to the current episode and the adapter marks it, and
                // notifyDataSetChanged redraws the rows so the mark shows; with
                // selectedEpisodeIndex 3 the list opens at row 3 with that row selected.
                recyclerView.scrollToPosition(AppState.selectedEpisodeIndex);
                adapter.selectedPosition = AppState.selectedEpisodeIndex;
                adapter.notifyDataSetChanged();
                DialogHelper.setBackground((Dialog) dialogHolder.dialog, android.R.color.transparent);
                ((Dialog) dialogHolder.dialog).getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                ((Dialog) dialogHolder.dialog).show();
                Window window = ((Dialog) dialogHolder.dialog).getWindow();
                PlayerUtils.setupWindow(window);
                // -1 for both width and height is MATCH_PARENT, so the dialog fills the screen;
                // this runs after show() and after setupWindow.
                window.setLayout(-1, -1);
            }
            default -> {
                // The null test comes first, so isPlaying is never called on a null player; a
                // paused player, or one with no current item, gets the toast instead.
                if (PlayerEpisodesActivity.player != null && PlayerEpisodesActivity.player.isPlaying() && PlayerEpisodesActivity.player.getCurrentMediaItem() != null) {
                    activity.playerView.hideController();
                    ActivityHelper.openWithPlayer(activity, PlayerEpisodesActivity.player, false);
                } else ToastUtils.show(activity, activity.getString(R.string.player), 0);
            }
        }
    }
}
