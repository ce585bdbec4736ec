/*
 * On dialog confirm, reads a string resource through the fragment's client app and opens it as an
 * external URL; the fragment only supplies the context for that lookup.
 */
package unnamed;

import cn.brivovia.guild.biz.gift.ActivationCodeAndUploadFragment;

public final class ActivationCodeErrorCallback
  implements CustomDialog.OnConfirmListener
{
  final ActivationCodeAndUploadFragment fragment;

  public ActivationCodeErrorCallback(ActivationCodeAndUploadFragment paramActivationCodeAndUploadFragment)
  {
    this.fragment = paramActivationCodeAndUploadFragment;
  }

  @Override
  public final void onConfirm()
  {
    AppUtils.openExternalUrl(ActivationCodeAndUploadFragment.getClientApp(this.fragment).getString(R.string.guild_activation_code_and_upload_text_4));
  }
}
