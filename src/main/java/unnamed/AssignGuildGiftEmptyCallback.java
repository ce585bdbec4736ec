/*
 * Confirm listener for the assign gift fragment whose onConfirm body is empty, so confirming runs
 * no extra action.
 */
package unnamed;

import cn.brivovia.guild.biz.gift.AssignGuildGiftFragment;

public final class AssignGuildGiftEmptyCallback
  implements CustomDialog.OnConfirmListener
{
  final AssignGuildGiftFragment fragment;

  public AssignGuildGiftEmptyCallback(AssignGuildGiftFragment paramAssignGuildGiftFragment)
  {
    this.fragment = paramAssignGuildGiftFragment;
  }

  @Override
  public final void onConfirm()
  {
  }
}
