/*
 * Handles a click on a link span by opening the guild apply hall screen from the activation code
 * fragment, with no arguments passed to it.
 */
package unnamed;

import cn.brivovia.guild.biz.gift.ActivationCodeAndUploadFragment;
import cn.brivovia.guild.biz.gift.GuildApplyHallFragment;

public final class ActivationCodeApplyCallback
  implements LinkSpan.SpanClickListener
{
  final ActivationCodeAndUploadFragment fragment;

  public ActivationCodeApplyCallback(ActivationCodeAndUploadFragment paramActivationCodeAndUploadFragment)
  {
    this.fragment = paramActivationCodeAndUploadFragment;
  }

  @Override
  public final void onSpanClick()
  {
    this.fragment.startFragment(GuildApplyHallFragment.class, null);
  }
}
