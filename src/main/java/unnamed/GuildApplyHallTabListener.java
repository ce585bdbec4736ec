/*
 * On tab selection, switches the apply hall fragment to that tab, adjusts the tab page's scroll,
 * tells the page's script about the switch and reports the tab.
 */
package unnamed;

import cn.brivovia.guild.biz.gift.GuildApplyHallFragment;
import cn.brivovia.library.uilib.generic.TabLayout;

public final class GuildApplyHallTabListener
  implements TabLayout.OnTabSelectedListener
{
  final GuildApplyHallFragment fragment;

  public GuildApplyHallTabListener(GuildApplyHallFragment paramGuildApplyHallFragment)
  {
    this.fragment = paramGuildApplyHallFragment;
  }

  @Override
  public final void onTabSelected(TabLayout.Tab paramTab)
  {
    int i = paramTab.position;
    DetailPage localDetailPage = (DetailPage)GuildApplyHallFragment.getTabList(this.fragment).get(i);
    // When selectTab returns false and a page exists, its web view is scrolled to 4 pixels from
    // the top.
    if ((!GuildApplyHallFragment.selectTab(this.fragment, i)) && (localDetailPage != null))
      localDetailPage.getWebView().getCoreView().scrollTo(0, 4);
    // The tab_switch event goes through the script bridge with no data, and only when a page
    // exists at that index.
    if (localDetailPage != null)
      JsBridge.sendEvent(localDetailPage.getWebView(), "tab_switch", null);
    GuildApplyHallFragment.reportTab(i);
  }

  @Override
  public final void onTabUnselected(TabLayout.Tab paramTab)
  {
  }

  @Override
  public final void onTabReselected(TabLayout.Tab paramTab)
  {
  }
}
