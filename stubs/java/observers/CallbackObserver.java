// Stand-in for RxJava SingleDoOnError (not served): its error callback.
package observers;

public class CallbackObserver {
    public Object onErrorCallback;
}
