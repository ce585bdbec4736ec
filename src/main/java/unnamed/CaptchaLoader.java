/*
 * Starts captcha image downloads on a background thread, one entry point for the client endpoint
 * and one for the guild endpoint, reporting through CaptchaCallback.
 */
package unnamed;

import android.graphics.Bitmap;

public final class CaptchaLoader
{
  public static void loadClientCaptcha(String paramString, CaptchaCallback paramCaptchaCallback)
  {
    TaskRunner.runInBackground(new ClientCaptchaTask(paramString, paramCaptchaCallback));
  }

  public static void loadGuildCaptcha(String paramString, CaptchaCallback paramCaptchaCallback)
  {
    TaskRunner.runInBackground(new GuildCaptchaTask(paramString, paramCaptchaCallback));
  }

  /**
   * The download callbacks in this code invoke these methods on the UI thread.
   */
  public static abstract interface CaptchaCallback
  {
    public abstract void onFailure();

    public abstract void onSuccess(String paramString, Bitmap paramBitmap);
  }
}
