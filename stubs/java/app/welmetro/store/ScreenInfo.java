// Stand-in for the UMP consent SDK screen info record (ads consent, not served).
package app.welmetro.store;

import java.util.List;

public class ScreenInfo {
    public List cutouts;
    public int widthDp;
    public int heightDp;
    public double density;
}
