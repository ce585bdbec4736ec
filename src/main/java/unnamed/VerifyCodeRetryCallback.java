/*
 * Handles the first guild load from showGuildCaptcha: success stores the returned key and shows
 * the bitmap, failure only calls Logger.trace.
 */
package unnamed;

import android.graphics.Bitmap;

final class VerifyCodeRetryCallback
  implements CaptchaLoader.CaptchaCallback
{
  final CaptchaDialog dialog;

  VerifyCodeRetryCallback(CaptchaDialog dialog)
  {
    this.dialog = dialog;
  }

  public final void onFailure()
  {
    Logger.trace();
  }

  public final void onSuccess(String paramString, Bitmap paramBitmap)
  {
    this.dialog.captchaKey = paramString;
    this.dialog.codeImage.setImageBitmap(paramBitmap);
  }
}
