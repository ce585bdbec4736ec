/*
 * Holds one menu entry: a title string resource, a text color resource, caller data, an icon
 * resource and a listener run on selection. Builder collects entries in insertion order for the
 * menu dialog.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class MenuItem<T>
{
  int flag;
  int title;
  public T data;
  int textColor;
  MenuItemListener listener;

  public MenuItem(int paramInt1, int paramInt2, T paramT, MenuItemListener paramMenuItemListener)
  {
    this(paramInt1, paramInt2, paramT, paramMenuItemListener, (byte)0);
  }

  /**
   * The first int is the title resource and the second the text color resource; flag starts at 0.
   */
  public MenuItem(int paramInt1, int paramInt2, T paramT, MenuItemListener paramMenuItemListener, byte paramByte)
  {
    this.flag = 0;
    this.title = paramInt1;
    this.data = paramT;
    this.textColor = paramInt2;
    this.listener = paramMenuItemListener;
  }

  public static abstract interface MenuItemListener
  {
    public abstract void onSelected(MenuItem paramMenuItem);
  }

  public static class Builder<E>
  {
    public List<MenuItem<E>> items = new ArrayList<>();

    public final Builder<E> add(MenuItem paramMenuItem)
    {
      this.items.add(paramMenuItem);
      return this;
    }

    public final Builder<E> addItem(int paramInt1, int paramInt2, E paramE, MenuItem.MenuItemListener paramMenuItemListener)
    {
      this.items.add(new MenuItem(paramInt1, paramInt2, paramE, paramMenuItemListener));
      return this;
    }

    /**
     * Shortcut entry titled with the copy link string in the standard menu text color.
     */
    public final Builder<E> addItem(E paramE, MenuItem.MenuItemListener paramMenuItemListener)
    {
      this.items.add(new MenuItem(R.string.copy_link, R.color.menu_item_text, paramE, paramMenuItemListener));
      return this;
    }
  }
}
