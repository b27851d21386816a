// Stand-in for the UMP consent SDK extra parameters (ads consent, not served).
package consent;

import java.util.Collections;
import java.util.Map;

public class ExtraParams {
    public Map toMap() {
        return Collections.emptyMap();
    }
}
