/*
 * On click, reloads the gift storage management fragment through its static reload helper, acting
 * on the fragment held since construction.
 */
package unnamed;

import android.view.View;

import cn.brivovia.guild.biz.gift.GiftStorageManagementFragment;

public final class GiftStorageClickListener
  implements View.OnClickListener
{
  final GiftStorageManagementFragment fragment;

  public GiftStorageClickListener(GiftStorageManagementFragment paramGiftStorageManagementFragment)
  {
    this.fragment = paramGiftStorageManagementFragment;
  }

  @Override
  public final void onClick(View paramView)
  {
    GiftStorageManagementFragment.reload(this.fragment);
  }
}
