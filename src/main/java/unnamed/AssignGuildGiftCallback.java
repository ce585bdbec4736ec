/*
 * On dialog confirm, sends a JSON array of gift entries to be assigned or unassigned, choosing by
 * the fragment's assign type after a network check and after showing a loading indicator.
 */
package unnamed;

import cn.brivovia.guild.biz.gift.AssignGuildGiftFragment;

import org.json.JSONArray;

public final class AssignGuildGiftCallback
  implements CustomDialog.OnConfirmListener
{
  final AssignGuildGiftFragment fragment;
  final JSONArray array;

  public AssignGuildGiftCallback(AssignGuildGiftFragment paramAssignGuildGiftFragment, JSONArray paramJSONArray)
  {
    this.fragment = paramAssignGuildGiftFragment;
    this.array = paramJSONArray;
  }

  @Override
  public final void onConfirm()
  {
    // Without network it returns before the loading indicator is shown.
    if (!AssignGuildGiftFragment.isNetworkAvailable())
      return;
    this.fragment.showLoading(R.string.guild_assign_guild_gift_loading, true);
    // Type 2 assigns the array; types 1 and 3 unassign it; any other value sends no request.
    if (AssignGuildGiftFragment.getAssignType(this.fragment) == 2)
    {
      AssignGuildGiftFragment.assign(this.fragment, this.array);
      return;
    }
    if ((AssignGuildGiftFragment.getAssignType(this.fragment) == 3) || (AssignGuildGiftFragment.getAssignType(this.fragment) == 1))
    {
      AssignGuildGiftFragment.unassign(this.fragment, this.array);
      return;
    }
  }
}
