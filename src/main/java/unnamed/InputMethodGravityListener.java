/*
 * Listener that the page jump dialog installs on its input layout so the layout is repositioned
 * whenever it reports an input method change; only the first argument is read.
 */
package unnamed;

import android.view.Gravity;
import cn.brivovia.library.uilib.generic.InputMethodLinearLayout;

final class InputMethodGravityListener
  implements InputMethodLinearLayout.InputMethodListener
{
  final PageJumpDialog dialog;

  InputMethodGravityListener(PageJumpDialog paramPageJumpDialog)
  {
    this.dialog = paramPageJumpDialog;
  }

  public final void onInputMethodChanged(int paramInt1, int paramInt2, int paramInt3)
  {
    // State -2 anchors the layout to the bottom, any other state centers it
    if (-2 == paramInt1)
      this.dialog.inputLayout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    else
      this.dialog.inputLayout.setGravity(Gravity.CENTER);

  }
}
