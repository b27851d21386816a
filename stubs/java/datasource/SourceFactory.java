// Stand-in for media3 DataSource.Factory under a renamed interface (media3 internals).
package datasource;

public interface SourceFactory {
    DataReader createDataSource();
}
