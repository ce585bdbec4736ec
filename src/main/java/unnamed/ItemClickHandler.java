/*
 * Maps a dialog option choice back to its menu item: a non-negative index runs that item's
 * listener, if any, then dismisses the dialog; negative indexes are ignored.
 */
package unnamed;

import android.view.View;

import java.util.List;

final class ItemClickHandler
  implements OnItemActionListener
{
  final List items;

  ItemClickHandler(List paramList)
  {
    this.items = paramList;
  }

  @Override
  public final void onOptionSelected(DialogFactory paramDialogFactory, Object paramObject, View paramView, int paramInt)
  {
    if (paramInt >= 0)
    {
      MenuItem localMenuItem = (MenuItem)this.items.get(paramInt);
      if (localMenuItem.listener != null)
        localMenuItem.listener.onSelected(localMenuItem);
      paramDialogFactory.dismiss();
    }
  }
}
