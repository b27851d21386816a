// Stand-in for Firebase In-App Messaging analytics listener (merged library class, not served).
package app.callback;

public class ListenerAdapter {
    public final int kind;
    public Object target;

    public ListenerAdapter(int kind) {
        this.kind = kind;
    }
}
