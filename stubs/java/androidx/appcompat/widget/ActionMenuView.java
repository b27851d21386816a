// Stand-in for appcompat ActionMenuView (not served): only the presenter field read through Toolbar.
package androidx.appcompat.widget;

import widgets.ActionMenuPresenter;

/**
 * Not a View, unlike appcompat's LinearLayoutCompat subclass.
 */
public class ActionMenuView {
    /** The overflow presenter (mPresenter). */
    public ActionMenuPresenter presenter;
}
