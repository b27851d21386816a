/*
 * Three untyped references shared by the channel-list dialog code; every field is public and
 * starts null.
 */
package dialog;

/**
 * The live player's channel-list dialog: the player it belongs to, the listener told about a
 * picked channel, and the dialog while it exists (an android.app.Dialog).
 */
public class DialogHolder {
    public Object activity;
    public Object listener;
    public Object dialog;
}
