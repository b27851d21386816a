/*
 * Closes the dialog held by a DialogHolder when its close button is clicked; kind is kept but not
 * read, so every kind behaves the same.
 */
package controls;

import android.app.Dialog;
import android.view.View;

import dialog.DialogHolder;

/**
 * Close button of a player's list dialog: kind 26 the live player's channel list, kind 25 the
 * episode list. Either way the holder's dialog is dismissed.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final int kind;
    public final Object holder;

    public ActionClickListener(int kind, Object holder) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        Object dialog = ((DialogHolder) holder).dialog;
        // A missing or already hidden dialog is left alone, so repeated clicks do nothing.
        if (dialog != null && ((Dialog) dialog).isShowing()) {
            ((Dialog) dialog).dismiss();
        }
    }
}
