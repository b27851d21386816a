// Stand-in for the okhttp framed Settings bundled in gRPC-okhttp (gRPC-okhttp is not in the build).
package framework;

public class Settings {
    public int set;
    public Object values = new int[10];

    public boolean isSet(int id) {
        return ((1 << id) & set) != 0;
    }
}
