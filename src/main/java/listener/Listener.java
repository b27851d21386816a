/*
 * One callback with no arguments, called when the timer it was handed to finishes.
 */
package listener;

/** Told when an ActivityCountdownTimer made for it (kind 6) runs out. */
public interface Listener {
    void onTimeout();
}
