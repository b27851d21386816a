// Stand-in for androidx.work AbstractFuture.Cancellation (not served).
package future;

public class Cancellation {
}
