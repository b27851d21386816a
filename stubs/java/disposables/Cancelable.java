// Stand-in for RxJava Disposable (not served).
package disposables;

public interface Cancelable {
}
