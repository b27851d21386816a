// Stand-in for material ViewUtils.RelativePadding (material not served).
package helpers;

public class RelativePadding {
    public int start;
    public int top;
    public int end;
    public int bottom;
}
