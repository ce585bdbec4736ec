/*
 * Handles the gift storage title bar: back leaves the screen, a title tap scrolls the current page
 * to its top, and more opens the share panel anchored to the sub toolbar.
 */
package unnamed;

import cn.brivovia.guild.biz.common.activity.GuildBaseFragment;
import cn.brivovia.guild.biz.gift.GiftStorageManagementFragment;

public final class GiftStorageTitleBarListener extends TitleBarListener
{
  final GiftStorageManagementFragment fragment;

  public GiftStorageTitleBarListener(GiftStorageManagementFragment paramGiftStorageManagementFragment)
  {
    this.fragment = paramGiftStorageManagementFragment;
  }

  @Override
  public final void onBackClick()
  {
    this.fragment.onBackPressed();
  }

  @Override
  public final void onTitleClick()
  {
    // Needs both the pager and the page list; the pager's current index picks the page fragment,
    // which must be a GuildBaseFragment for the cast to succeed.
    if ((GiftStorageManagementFragment.getViewPager(this.fragment) != null) && (GiftStorageManagementFragment.getPageFragments(this.fragment) != null))
    {
      int i = GiftStorageManagementFragment.getViewPager(this.fragment).getCurrentItem();
      ((GuildBaseFragment)GiftStorageManagementFragment.getPageFragments(this.fragment).get(i)).scrollToTop();
    }
  }

  @Override
  public final void onMoreClick()
  {
    ShareManager.getInstance().show(this.fragment.getActivity(), GiftStorageManagementFragment.getSubToolBar(this.fragment), this.fragment.getCache(), this.fragment.getItems());
  }
}
