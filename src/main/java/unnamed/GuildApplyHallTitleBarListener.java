/*
 * Handles apply hall title bar actions: back leaves the screen, more opens the share panel
 * anchored to the toolbar, and a title tap scrolls to the top only when the fragment reports it
 * can scroll.
 */
package unnamed;

import cn.brivovia.guild.biz.gift.GuildApplyHallFragment;

public final class GuildApplyHallTitleBarListener extends TitleBarListener
{
  final GuildApplyHallFragment fragment;

  public GuildApplyHallTitleBarListener(GuildApplyHallFragment paramGuildApplyHallFragment)
  {
    this.fragment = paramGuildApplyHallFragment;
  }

  @Override
  public final void onBackClick()
  {
    this.fragment.onBackPressed();
  }

  @Override
  public final void onMoreClick()
  {
    ShareManager.getInstance().show(this.fragment.getActivity(), GuildApplyHallFragment.getToolBar(this.fragment), this.fragment.getCache(), this.fragment.getItems());
  }

  @Override
  public final void onTitleClick()
  {
    if (this.fragment.isScroll())
      this.fragment.scrollToTop();
  }
}
