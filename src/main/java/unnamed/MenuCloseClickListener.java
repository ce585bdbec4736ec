/*
 * Close-button listener: each click dismisses the MenuPopupWindow it was built with.
 */
package unnamed;

import android.view.View;

final class MenuCloseClickListener
  implements View.OnClickListener
{
  final MenuPopupWindow popupWindow;

  MenuCloseClickListener(MenuPopupWindow popupWindow)
  {
    this.popupWindow = popupWindow;
  }

  @Override
  public final void onClick(View view)
  {
    this.popupWindow.dismiss();
  }
}
