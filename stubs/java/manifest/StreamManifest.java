// Stand-in for media3 FilterableManifest (media3 internals).
package manifest;

import java.util.List;

public interface StreamManifest {
    Object copy(List streamKeys);
}
