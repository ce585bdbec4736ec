/*
 * Forwards an upload view click to the same static load trigger the activation code button uses,
 * so both controls start the same loading on the fragment.
 */
package unnamed;

import android.view.View;

import cn.brivovia.guild.biz.gift.ActivationCodeAndUploadFragment;

public final class ActivationCodeUploadClickListener
  implements View.OnClickListener
{
  final ActivationCodeAndUploadFragment fragment;

  public ActivationCodeUploadClickListener(ActivationCodeAndUploadFragment paramActivationCodeAndUploadFragment)
  {
    this.fragment = paramActivationCodeAndUploadFragment;
  }

  @Override
  public final void onClick(View paramView)
  {
    ActivationCodeAndUploadFragment.triggerLoad(this.fragment);
  }
}
