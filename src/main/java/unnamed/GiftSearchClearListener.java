/*
 * On click, calls the gift search fragment's static keyword search helper with the fragment held
 * since construction.
 */
package unnamed;

import android.view.View;

import cn.brivovia.guild.biz.gift.GiftSearchFragment;

public final class GiftSearchClearListener
  implements View.OnClickListener
{
  final GiftSearchFragment fragment;

  public GiftSearchClearListener(GiftSearchFragment paramGiftSearchFragment)
  {
    this.fragment = paramGiftSearchFragment;
  }

  @Override
  public final void onClick(View paramView)
  {
    GiftSearchFragment.searchByKeyword(this.fragment);
  }
}
