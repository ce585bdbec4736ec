/*
 * Declares two no-argument callbacks, onShow and onHide, for implementers.
 */
package unnamed;

public abstract interface TabVisibilityListener {
    void onShow();
    void onHide();
}
