/*
 * Forwards a view click to the activation code fragment's static load trigger, holding the
 * fragment so the listener always acts on that one screen.
 */
package unnamed;

import android.view.View;

import cn.brivovia.guild.biz.gift.ActivationCodeAndUploadFragment;

public final class ActivationCodeButtonClickListener
  implements View.OnClickListener
{
  final ActivationCodeAndUploadFragment fragment;

  public ActivationCodeButtonClickListener(ActivationCodeAndUploadFragment paramActivationCodeAndUploadFragment)
  {
    this.fragment = paramActivationCodeAndUploadFragment;
  }

  @Override
  public final void onClick(View paramView)
  {
    ActivationCodeAndUploadFragment.triggerLoad(this.fragment);
  }
}
