// Stand-in for Firebase In-App Messaging RenewableTimer.Callback (not served).
package display;

public interface TimerCallback {
    void onFinish();
}
