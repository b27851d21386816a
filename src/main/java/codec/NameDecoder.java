/*
 * Turns a stored profile name back into plain text through ActionDispatcher.decryptText, and falls
 * back to the stored text when it does not decrypt.
 */
package codec;

import android.content.Context;

import app.callback.ActionDispatcher;

/**
 * Reads the stored profile name ("any_name" in welmetro_sph), which account.AccountStore keeps
 * encrypted with the app's keystore key (app.callback.ActionDispatcher). A name that was stored
 * as it is, because the key could not be used, comes back unchanged; an empty one stays empty.
 */
public final class NameDecoder {

    private final Context context;
    private ActionDispatcher cipher;

    public NameDecoder(Context context) {
        this.context = context;
    }

    public String decode(String stored) {
        if (stored == null || stored.isEmpty()) {
            return "";
        }
        // The cipher is made on the first non-empty name only and reused by later calls.
        if (cipher == null) {
            cipher = new ActionDispatcher(context);
        }
        String plain = cipher.decryptText(stored);
        // decryptText answers the text "null" when the value does not decrypt.
        if (plain == null || ("null".equals(plain) && !"null".equals(stored))) {
            return stored;
        }
        return plain;
    }
}
