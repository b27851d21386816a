// Stand-in for RxJava Exceptions (not served).
package helpers;

public final class Exceptions {
    private Exceptions() {
    }

    /** Rethrows errors that must never be swallowed. */
    public static void throwIfFatal(Throwable error) {
        if (error instanceof VirtualMachineError) {
            throw (VirtualMachineError) error;
        }
        if (error instanceof ThreadDeath) {
            throw (ThreadDeath) error;
        }
        if (error instanceof LinkageError) {
            throw (LinkageError) error;
        }
    }
}
