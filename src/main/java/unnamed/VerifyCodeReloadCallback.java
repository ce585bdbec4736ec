/*
 * Handles the client load started by resetCaptcha: success stores the returned key and shows the
 * bitmap, failure leaves the dialog unchanged.
 */
package unnamed;

import android.graphics.Bitmap;

final class VerifyCodeReloadCallback
  implements CaptchaLoader.CaptchaCallback
{
  final CaptchaDialog dialog;

  VerifyCodeReloadCallback(CaptchaDialog dialog)
  {
    this.dialog = dialog;
  }

  public final void onFailure()
  {
  }

  public final void onSuccess(String paramString, Bitmap paramBitmap)
  {
    this.dialog.captchaKey = paramString;
    this.dialog.codeImage.setImageBitmap(paramBitmap);
  }
}
