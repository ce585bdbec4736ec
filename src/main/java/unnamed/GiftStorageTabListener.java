/*
 * On tab selection, reports the tab position through the fragment's static helper and then hides
 * the keyboard; unselect and reselect events do nothing.
 */
package unnamed;

import cn.brivovia.guild.biz.gift.GiftStorageManagementFragment;
import cn.brivovia.library.uilib.generic.TabLayout;

public final class GiftStorageTabListener
  implements TabLayout.OnTabSelectedListener
{
  final GiftStorageManagementFragment fragment;

  public GiftStorageTabListener(GiftStorageManagementFragment paramGiftStorageManagementFragment)
  {
    this.fragment = paramGiftStorageManagementFragment;
  }

  @Override
  public final void onTabSelected(TabLayout.Tab paramTab)
  {
    GiftStorageManagementFragment.reportTab(paramTab.position);
    this.fragment.hideKeyboard();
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
