// Stand-in for AdMob ad request parameters (ads, not served).
package params;

import java.util.TreeMap;

public class AdParams {
    public Object query;
    public Object publisherId;
    public Object appVersion;
    public Object extras = new TreeMap<String, String>();
}
