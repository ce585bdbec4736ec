/*
 * On click, starts a gift search through the fragment's static trigger, the same path the keyboard
 * search action takes.
 */
package unnamed;

import android.view.View;

import cn.brivovia.guild.biz.gift.GiftSearchFragment;

public final class GiftSearchClickListener
  implements View.OnClickListener
{
  final GiftSearchFragment fragment;

  public GiftSearchClickListener(GiftSearchFragment paramGiftSearchFragment)
  {
    this.fragment = paramGiftSearchFragment;
  }

  @Override
  public final void onClick(View paramView)
  {
    GiftSearchFragment.triggerSearch(this.fragment);
  }
}
