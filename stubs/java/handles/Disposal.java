// Stand-in for RxJava Disposable (not served).
package handles;

public interface Disposal {
}
