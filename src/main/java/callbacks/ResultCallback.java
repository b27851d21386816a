/*
 * A one-method callback through which a load hands over its result.
 */
package callbacks;

/**
 * Receives the result of a load; a failed load delivers null.
 */
public interface ResultCallback {

    void deliver(Object result);
}
