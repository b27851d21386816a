// Stand-in for a network timing listener of an ads/analytics SDK (not served).
package callbacks;

public interface RequestListener {
    void onRequestFailed(int code, long startMs, String message);

    void onRequestSucceeded(int code, long startMs);
}
