/*
 * Callback for a menu click, given the dialog and the clicked view.
 */
package unnamed;

import android.view.View;

public abstract interface OnViewActionListener
{
  public abstract void onMenuClick(DialogFactory paramDialogFactory, View paramView);
}
