// Stand-in for RxJava CompositeException (not served).
package errors;

public class CompositeError extends RuntimeException {
    public CompositeError(Throwable first, Throwable second) {
        super(first);
        addSuppressed(second);
    }
}
