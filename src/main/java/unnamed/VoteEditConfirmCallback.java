/*
 * Dialog action callback that hides the owning handler's VoteEditWidget when the view captured at
 * creation is the dialog's right button; any other view does nothing.
 */
package unnamed;

import android.view.View;

final class VoteEditConfirmCallback
  implements DialogFactory.Callback
{
  final VoteEditItemHandler owner;
  final View view;

  VoteEditConfirmCallback(VoteEditItemHandler paramVoteEditItemHandler, View paramView)
  {
    this.owner = paramVoteEditItemHandler;
    this.view = paramView;
  }

  public final void onAction()
  {
    switch (this.view.getId())
    {
    default:
      break;
    case R.id.dialog_btn_right:
      this.owner.widget.hide();
    }
  }
}
