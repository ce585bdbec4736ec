/*
 * Adapts a ClickAction to a menu item listener: on selection the item's data goes to the action,
 * if one is set, then the event passes on to an optional chained listener.
 */
package unnamed;

public final class ActionBuilder<E> extends MenuItem.Builder
{
  public static final class ActionCallback
    implements MenuItem.MenuItemListener
  {
    ClickAction target;
    MenuItem.MenuItemListener next;

    public ActionCallback(ClickAction paramClickAction)
    {
      this.target = paramClickAction;
      this.next = null;
    }

    @Override
    public final void onSelected(MenuItem paramMenuItem)
    {
      if (this.target != null)
        this.target.execute(paramMenuItem.data);
      if (this.next != null)
        this.next.onSelected(paramMenuItem);
    }
  }
}
