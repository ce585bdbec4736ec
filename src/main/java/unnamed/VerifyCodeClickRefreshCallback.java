/*
 * Used when the captcha image is tapped in guild mode; success stores the returned key in the
 * dialog reached through the listener's owner and shows the new bitmap, while failure keeps the
 * old image.
 */
package unnamed;

import android.graphics.Bitmap;

final class VerifyCodeClickRefreshCallback
  implements CaptchaLoader.CaptchaCallback
{
  final CaptchaDialog.VerifyCodeClickListener owner;

  VerifyCodeClickRefreshCallback(CaptchaDialog.VerifyCodeClickListener paramVerifyCodeClickListener)
  {
    this.owner = paramVerifyCodeClickListener;
  }

  public final void onFailure()
  {
  }

  public final void onSuccess(String paramString, Bitmap paramBitmap)
  {
    this.owner.owner.captchaKey = paramString;
    this.owner.owner.codeImage.setImageBitmap(paramBitmap);
  }
}
