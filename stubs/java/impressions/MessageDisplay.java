// Stand-in for Firebase In-App Messaging display state (not served): message and callbacks.
package impressions;

public class MessageDisplay {
    public Message message;
    public Object listener;

    public static class Message {
        public Info info;
    }

    public static class Info {
        public Object id;
    }
}
