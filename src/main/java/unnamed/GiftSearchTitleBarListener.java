/*
 * Handles the gift search title bar: back hides the keyboard before leaving, a title tap scrolls
 * the list to its first row when the list exists, and more opens the share panel anchored to the
 * toolbar.
 */
package unnamed;

import cn.brivovia.guild.biz.gift.GiftSearchFragment;

public final class GiftSearchTitleBarListener extends TitleBarListener
{
  final GiftSearchFragment fragment;

  public GiftSearchTitleBarListener(GiftSearchFragment paramGiftSearchFragment)
  {
    this.fragment = paramGiftSearchFragment;
  }

  @Override
  public final void onBackClick()
  {
    GiftSearchFragment.hideKeyboardFor(this.fragment);
    this.fragment.onBackPressed();
  }

  @Override
  public final void onTitleClick()
  {
    if (GiftSearchFragment.getListView(this.fragment) != null)
      GiftSearchFragment.getListView(this.fragment).setSelection(0);
  }

  @Override
  public final void onMoreClick()
  {
    ShareManager.getInstance().show(this.fragment.getActivity(), GiftSearchFragment.getToolBar(this.fragment), this.fragment.getCache(), this.fragment.getItems());
  }
}
