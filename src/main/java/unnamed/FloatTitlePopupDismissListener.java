/*
 * A click listener that dismisses the popup menu it was built with, logging and swallowing any
 * exception that dismiss throws.
 */
package unnamed;

import android.view.View;

final class FloatTitlePopupDismissListener implements View.OnClickListener
{
  final FloatTitlePopupMenu popupMenu;
  
  /**
   * 构造函数
   * @param menu 弹層
   */
  FloatTitlePopupDismissListener(FloatTitlePopupMenu menu) {
      this.popupMenu = menu;
  }

  @Override
  public final void onClick(View view) {
	  try {
		  this.popupMenu.dismiss();
	  } catch (Exception e) {
		  Logger.logError();
	  }
  }
}
