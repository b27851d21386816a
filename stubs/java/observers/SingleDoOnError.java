// Stand-in for RxJava SingleDoOnError (its onError field is package-private in RxJava): its error
// callback, an RxJava Consumer of Throwable.
package observers;

public class SingleDoOnError {
    public Object onError;
}
