/*
 * Runs on the UI thread after a failed or too-short client captcha download, logging the key and
 * calling the task's onFailure when a callback was given.
 */
package unnamed;

final class ClientCaptchaFailRunnable
  implements Runnable
{
  final ClientCaptchaDownloadCallback owner;

  ClientCaptchaFailRunnable(ClientCaptchaDownloadCallback paramClientCaptchaDownloadCallback)
  {
    this.owner = paramClientCaptchaDownloadCallback;
  }

  public final void run()
  {
    Logger.d("CouponDownload# download coupon fail! CouponKey = " + this.owner.task.captchaKey);
    if (this.owner.task.callback != null)
      this.owner.task.callback.onFailure();
  }
}
