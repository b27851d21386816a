// Stand-in for Firebase AnalyticsConnector (not served).
package connector;

public interface AnalyticsBridge {
    Object registerListener(Object listener);
}
