/*
 * On click, reloads the tab at the stored position in the apply hall fragment, passing true as
 * loadTab's second argument.
 */
package unnamed;

import android.view.View;

import cn.brivovia.guild.biz.gift.GuildApplyHallFragment;

public final class GuildApplyHallRetryListener
  implements View.OnClickListener
{
  final GuildApplyHallFragment fragment;
  final int position;

  public GuildApplyHallRetryListener(GuildApplyHallFragment paramGuildApplyHallFragment, int paramInt)
  {
    this.fragment = paramGuildApplyHallFragment;
    this.position = paramInt;
  }

  @Override
  public final void onClick(View paramView)
  {
    this.fragment.loadTab(this.position, true);
  }
}
