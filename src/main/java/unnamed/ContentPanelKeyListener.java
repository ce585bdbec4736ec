/*
 * Forwards key events from the panel's content to the owner's current key listener, throwing
 * NullPointerException if none is set when a key arrives.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

final class ContentPanelKeyListener
  implements View.OnKeyListener
{
  final ContentPanel owner;

  ContentPanelKeyListener(ContentPanel paramContentPanel)
  {
    this.owner = paramContentPanel;
  }

  @Override
  public final boolean onKey(View paramView, int paramInt, KeyEvent paramKeyEvent)
  {
    if (this.owner.keyListener == null)
      throw new NullPointerException("keyListener should not be null");
    return this.owner.keyListener.onKey(paramView, paramInt, paramKeyEvent);
  }
}
