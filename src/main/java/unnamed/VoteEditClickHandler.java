/*
 * Menu click handler for a VoteEditWidget dialog: a click on the ban_cancel view dismisses the
 * DialogFactory, and every other view id is ignored.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.forum.view.widget.VoteEditWidget;

public final class VoteEditClickHandler
  implements OnViewActionListener
{
  final VoteEditWidget widget;

  public VoteEditClickHandler(VoteEditWidget paramVoteEditWidget)
  {
    this.widget = paramVoteEditWidget;
  }

  public final void onMenuClick(DialogFactory paramDialogFactory, View paramView)
  {
    switch (paramView.getId())
    {
    default:
      break;
    case R.id.ban_cancel:
      paramDialogFactory.dismiss();
    }
  }
}
