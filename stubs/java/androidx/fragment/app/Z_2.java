// Stand-in for SpecialEffectsController.Operation (not public in the real androidx.fragment).
package androidx.fragment.app;

public abstract class Z_2 {
    /** Cancels the operation. */
    public abstract void a();
}
