/*
 * Callback for a list row click with the item, its view and a header-adjusted index.
 */
package unnamed;

import android.view.View;

public abstract interface OnItemClickListener
{
  public abstract void onItemClick(Object paramObject, View paramView, int paramInt);
}
