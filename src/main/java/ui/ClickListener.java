/*
 * Maps a click to an action by an integer kind, with the target handed in as a plain Object.
 */
package ui;

import android.view.View;

import evderex.player.activity.catchup.CatchUpActivity;

/**
 * Button listener chosen by kind. Kind 20: the back button of the catch-up categories screen
 * closes it.
 */
public final class ClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 20:
            // Every kind falls through to this case, so target must be a CatchUpActivity or the
            // click throws ClassCastException.
            default:
                ((CatchUpActivity) target).finish();
        }
    }
}
