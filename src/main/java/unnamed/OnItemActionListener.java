/*
 * Callback given the dialog, the chosen item, its view and its index.
 */
package unnamed;

import android.view.View;

public abstract interface OnItemActionListener
{
  public abstract void onOptionSelected(DialogFactory paramDialogFactory, Object paramObject, View paramView, int paramInt);
}
