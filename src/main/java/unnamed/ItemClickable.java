/*
 * Receives a clicked MoreMenuItem; MenuManager answers through the item's web view.
 */
package unnamed;

public interface ItemClickable {
    void onMenuItemClick(MoreMenuItem item);
}
