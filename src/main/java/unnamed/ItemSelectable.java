/*
 * Receives a MoreMenuItem; MenuManager's version reloads the item's web view.
 */
package unnamed;

public interface ItemSelectable {
    void reloadWebView(MoreMenuItem item);
}
