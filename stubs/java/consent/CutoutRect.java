// Stand-in for the UMP consent SDK display-cutout rectangle (ads consent, not served).
package consent;

public class CutoutRect {
    public int left;
    public int right;
    public int top;
    public int bottom;
}
