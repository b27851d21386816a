// Stand-in for media3 DefaultHttpDataSource.Factory as the merged factory holds it (media3 internals).
package datasource;

public class DefaultReaderFactory {
    public DataReader createDataSource() {
        return new DataReader() {
        };
    }
}
