/*
 * Row listener shared by the players' list dialogs; holder must be a DialogHolder whose listener
 * matches kind.
 */
package player.ui;

import android.app.Dialog;

import dialog.DialogHolder;

/**
 * Row picked in a player's list dialog: kind 14 the episode list, kind 15 the live player's
 * channel list. The dialog closes and the holder's listener plays the picked entry.
 */
public final class ListItemCallback {
    public final int kind;
    public final Object holder;

    public ListItemCallback(int kind, Object holder) {
        this.kind = kind;
        this.holder = holder;
    }

    public void onItemClick(int position) {
        DialogHolder dialogHolder = (DialogHolder) holder;
        // The dialog is closed before the listener runs, so it is gone before the picked entry
        // starts; a null dialog or one already closed is left alone.
        if (dialogHolder.dialog != null && ((Dialog) dialogHolder.dialog).isShowing()) {
            ((Dialog) dialogHolder.dialog).dismiss();
        }
        // Any kind other than 14 is treated as the channel list, so the listener is cast to
        // LivePlayerListener.
        if (kind == 14) {
            ((EpisodesPlayerListener) dialogHolder.listener).onEpisodeSelected(position);
        } else {
            ((LivePlayerListener) dialogHolder.listener).onChannelSelected(position);
        }
    }
}
