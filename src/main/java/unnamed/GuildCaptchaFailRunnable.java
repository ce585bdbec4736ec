/*
 * Runs on the UI thread after a failed or too-short guild captcha download, logging the key and
 * calling the task's onFailure when a callback exists.
 */
package unnamed;

final class GuildCaptchaFailRunnable
  implements Runnable
{
  final GuildCaptchaDownloadCallback owner;

  GuildCaptchaFailRunnable(GuildCaptchaDownloadCallback paramGuildCaptchaDownloadCallback)
  {
    this.owner = paramGuildCaptchaDownloadCallback;
  }

  public final void run()
  {
    Logger.d("CouponDownload# download coupon fail! CouponKey = " + this.owner.task.captchaKey);
    if (this.owner.task.callback != null)
      this.owner.task.callback.onFailure();
  }
}
