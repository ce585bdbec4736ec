/*
 * Adapts ActionCallbacks.Callback to the complaint edit page: each onAction call runs the
 * fragment's performAction.
 */
package unnamed;

import cn.brivovia.im.biz.complain.ComplainEditFragment;

public final class ComplainEditCallback
  implements ActionCallbacks.Callback
{
  final ComplainEditFragment fragment;

  public ComplainEditCallback(ComplainEditFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onAction()
  {
    this.fragment.performAction();
  }
}
