// Stand-in for WorkManager Data (not served).
package androidx.work;

import java.util.HashMap;
import java.util.Map;

public class Data {
    public final Map<String, Object> mValues = new HashMap<>();

    /** The string value of the key, or null. */
    public String getString(String key) {
        Object value = mValues.get(key);
        return value instanceof String ? (String) value : null;
    }
}
