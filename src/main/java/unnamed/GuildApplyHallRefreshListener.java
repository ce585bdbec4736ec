/*
 * On click, dispatches a guild article changed event through the apply hall fragment's static
 * helper; the fragment and a tab position are given at creation.
 */
package unnamed;

import android.view.View;

import cn.brivovia.guild.biz.gift.GuildApplyHallFragment;

public final class GuildApplyHallRefreshListener
  implements View.OnClickListener
{
  final GuildApplyHallFragment fragment;
  final int position;

  public GuildApplyHallRefreshListener(GuildApplyHallFragment paramGuildApplyHallFragment, int paramInt)
  {
    this.fragment = paramGuildApplyHallFragment;
    this.position = paramInt;
  }

  @Override
  public final void onClick(View paramView)
  {
    GuildApplyHallFragment.dispatchGuildArticleChanged();
  }
}
