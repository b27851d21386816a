// Stand-in for RxJava Consumer of Throwable (not served).
package functions;

public interface ErrorConsumer {
    void accept(Throwable error) throws Throwable;
}
