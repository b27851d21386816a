// Stand-in for media3 DataSource under a renamed interface (media3 internals).
package datasource;

public interface DataReader {
}
