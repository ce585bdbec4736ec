/*
 * Delivers a decoded guild captcha on the UI thread, passing the task's key and bitmap to its
 * callback; with a null callback it does nothing.
 */
package unnamed;

import android.graphics.Bitmap;

final class GuildCaptchaSuccessRunnable
  implements Runnable
{
  final GuildCaptchaDownloadCallback owner;
  final Bitmap bitmap;

  GuildCaptchaSuccessRunnable(GuildCaptchaDownloadCallback paramGuildCaptchaDownloadCallback, Bitmap paramBitmap)
  {
    this.owner = paramGuildCaptchaDownloadCallback;
    this.bitmap = paramBitmap;
  }

  public final void run()
  {
    if (this.owner.task.callback != null)
      this.owner.task.callback.onSuccess(this.owner.task.captchaKey, this.bitmap);
  }
}
