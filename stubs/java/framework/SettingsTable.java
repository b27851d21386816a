// Stand-in for the okhttp framed Settings bundled in gRPC-okhttp (gRPC not served).
package framework;

public class SettingsTable {
    public int set;
    public Object values = new int[10];

    public boolean isSet(int id) {
        return ((1 << id) & set) != 0;
    }
}
