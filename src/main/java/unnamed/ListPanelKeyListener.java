/*
 * Forwards key events from the list to the owning panel's current key listener, throwing
 * NullPointerException when none has been set.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

final class ListPanelKeyListener
  implements View.OnKeyListener
{
  final ListPanel owner;

  ListPanelKeyListener(ListPanel paramListPanel)
  {
    this.owner = paramListPanel;
  }

  @Override
  public final boolean onKey(View paramView, int paramInt, KeyEvent paramKeyEvent)
  {
    if (this.owner.keyListener == null)
      throw new NullPointerException("KeyListener should not be null");
    return this.owner.keyListener.onKey(paramView, paramInt, paramKeyEvent);
  }
}
