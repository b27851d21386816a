// Stand-in for a state flag pair of an unknown library.
package toggle;

public class ToggleState {
    public boolean active;
    public boolean paused;
}
