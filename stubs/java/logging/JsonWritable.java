// Stand-in for AdMob's JSON writer callback for network logging (ads, not served).
package logging;

import android.util.JsonWriter;

import java.io.IOException;

public interface JsonWritable {
    void writeTo(JsonWriter writer) throws IOException;
}
