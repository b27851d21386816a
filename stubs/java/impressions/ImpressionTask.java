// Stand-in for Firebase In-App Messaging impression timer owner (not served).
package impressions;

public class ImpressionTask {
    public MessageDisplay display;
}
