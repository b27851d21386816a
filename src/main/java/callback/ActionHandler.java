/*
 * A TextWatcher that acts only after each edit, passing the whole current text to the catch-up
 * screen's page loader filter; the other two callbacks do nothing.
 */
package callback;

import android.text.Editable;
import android.text.TextWatcher;

import evderex.player.activity.catchup.CatchUpActivity;

/**
 * Search box watcher chosen by kind. Kind 8: the catch-up categories screen; each change of the
 * text filters its category grid to the names that contain it.
 */
public final class ActionHandler implements TextWatcher {
    public final Object target;
    public final int kind;

    public ActionHandler(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        switch (kind) {
            // Every kind, not only 8, takes this path, so target must be a CatchUpActivity.
            case 8:
            default: {
                CatchUpActivity activity = (CatchUpActivity) target;
                // Typing before the screen has a page loader is ignored.
                if (activity.pageLoader != null) {
                    activity.pageLoader.filter(s.toString());
                }
            }
        }
    }
}
