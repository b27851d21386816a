// Stand-in for a network timing tracker of an ads/analytics SDK (not served).
package tracking;

public class RequestTracker {
    public Reporter reporter;

    public interface Reporter {
        void reportFailure(int code, long durationMs, Object request, Object response, String message);

        void reportSuccess(int code, long durationMs);
    }
}
