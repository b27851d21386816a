/*
 * A one-method callback that a confirmation dialog invokes once the user accepts.
 */
package callbacks;

/**
 * The action a confirmation dialog runs when the user accepts it (the home screens' "update this
 * section" dialog): dispatchAction() starts what the implementer was built for.
 */
public interface SimpleCallback {

    void dispatchAction();
}
