/*
 * Pager adapter for the gift storage screen that takes each page title from the fragment's tab
 * title list.
 */
package unnamed;

import android.support.v4.app.FragmentManager;

import cn.brivovia.guild.biz.gift.GiftStorageManagementFragment;

public final class GiftStoragePagerAdapter extends GuildFragmentPagerAdapter
{
  final GiftStorageManagementFragment fragment;

  public GiftStoragePagerAdapter(GiftStorageManagementFragment paramGiftStorageManagementFragment, FragmentManager paramFragmentManager)
  {
    super(paramFragmentManager);
    this.fragment = paramGiftStorageManagementFragment;
  }

  @Override
  public final CharSequence getPageTitle(int paramInt)
  {
    // Returns null when the list is missing or the position is past its end, e.g. position 3 with
    // only two titles.
    if ((GiftStorageManagementFragment.getTabTitles(this.fragment) != null) && (paramInt < GiftStorageManagementFragment.getTabTitles(this.fragment).size()))
      return (CharSequence)GiftStorageManagementFragment.getTabTitles(this.fragment).get(paramInt);
    return null;
  }
}
