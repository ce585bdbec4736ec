/*
 * Background job that builds the guild captcha URL from service 2's API server address and the
 * key, then downloads the body into a fresh in-memory stream that GuildCaptchaDownloadCallback
 * reads when done.
 */
package unnamed;

import java.io.ByteArrayOutputStream;

final class GuildCaptchaTask
  implements Runnable
{
  final CaptchaLoader.CaptchaCallback callback;
  final String captchaKey;

  GuildCaptchaTask(String paramString, CaptchaLoader.CaptchaCallback paramCaptchaCallback)
  {
    this.captchaKey = paramString;
    this.callback = paramCaptchaCallback;
  }

  public final void run()
  {
    String url = ServiceFactory.getService(2).getApiServer() + "/guild/getCaptchaImage?captchaKey=" + this.captchaKey;
    ByteArrayOutputStream os = new ByteArrayOutputStream();
    HttpRequestUtils.downloadToStream(url, os, 3, new GuildCaptchaDownloadCallback(this, os));
  }
}
