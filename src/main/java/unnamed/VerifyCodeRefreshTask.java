/*
 * Runnable that, when run, passes a VerifyCodeDialog's contentView to UiHelper.refresh, letting
 * that call be posted and run later.
 */
package unnamed;

import cn.brivovia.gamemanager.forum.view.widget.VerifyCodeDialog;

public final class VerifyCodeRefreshTask
  implements Runnable
{
  final VerifyCodeDialog dialog;

  public VerifyCodeRefreshTask(VerifyCodeDialog paramVerifyCodeDialog)
  {
    this.dialog = paramVerifyCodeDialog;
  }

  public final void run()
  {
    UiHelper.refresh(this.dialog.contentView);
  }
}
