/*
 * Holds a kind and an untyped target that onItemClick casts. Every kind, 22 included, takes the
 * same branch, which stores the position in the sign-in activity's server adapter and refreshes
 * it.
 */
package listener;

import evderex.player.activity.SignInActivity;

/**
 * Item listener chosen by kind. Kind 22: a server picked in the sign-in screen's DNS list
 * becomes the selected one (the login goes to its URL).
 */
public final class ItemClickCallback implements ItemClickListener {
    public final int kind;
    public final Object target;

    public ItemClickCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onItemClick(int position) {
        switch (kind) {
            case 22:
            default: {
                // target must be a SignInActivity; any other object fails this cast with a
                // ClassCastException.
                SignInActivity activity = (SignInActivity) target;
                activity.serverAdapter.selectedPosition = position;
                activity.serverAdapter.refresh();
            }
        }
    }
}
