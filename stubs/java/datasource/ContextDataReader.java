// Stand-in for media3 DefaultDataSource as the merged factory builds it (media3 internals).
package datasource;

import android.content.Context;

public class ContextDataReader implements DataReader {
    public final Context context;
    public final DataReader baseReader;

    public ContextDataReader(Context context, DataReader baseReader) {
        this.context = context;
        this.baseReader = baseReader;
    }
}
