// Stand-in for the input a media3 manifest parser reads (media3 internals).
package datasource;

public class SourceSpec {
}
