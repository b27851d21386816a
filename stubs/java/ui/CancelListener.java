// Stand-in for androidx.core CancellationSignal.OnCancelListener as a fragment animator cancel (renamed).
package ui;

public interface CancelListener {
    void cancelAnimator();
}
