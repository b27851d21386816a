// Stand-in for SpecialEffectsController.Operation (not public in the real androidx.fragment).
package androidx.fragment.app;

public abstract class Operation {
    /** Cancels the operation. */
    public abstract void cancel();
}
