/*
 * On each menu click, installs on the DialogFactory a VoteEditConfirmCallback bound to the clicked
 * view, so the later dialog action decides from that view whether to hide the widget.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.forum.view.widget.VoteEditWidget;

public final class VoteEditItemHandler
  implements OnViewActionListener
{
  final VoteEditWidget widget;

  public VoteEditItemHandler(VoteEditWidget paramVoteEditWidget)
  {
    this.widget = paramVoteEditWidget;
  }

  public final void onMenuClick(DialogFactory paramDialogFactory, View paramView)
  {
    paramDialogFactory.setCallback(new VoteEditConfirmCallback(this, paramView));
  }
}
