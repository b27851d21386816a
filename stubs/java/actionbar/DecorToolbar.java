// Stand-in for appcompat DecorToolbar (not served).
package actionbar;

/**
 * appcompat's DecorToolbar declares many more methods.
 */
public interface DecorToolbar {
    boolean isOverflowMenuShowing();
}
