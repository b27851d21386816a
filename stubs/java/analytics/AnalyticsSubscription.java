// Stand-in for Firebase In-App Messaging analytics event subscription (not served).
package analytics;

import connector.AnalyticsBridge;

public class AnalyticsSubscription {
    public AnalyticsBridge connector;
    public Object registration;
}
