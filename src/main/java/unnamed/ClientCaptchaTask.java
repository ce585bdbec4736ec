/*
 * Background job that builds the client captcha URL from service 1's API server address and the
 * key, then downloads the body into a fresh in-memory stream that ClientCaptchaDownloadCallback
 * reads when done.
 */
package unnamed;

import java.io.ByteArrayOutputStream;

final class ClientCaptchaTask
  implements Runnable
{
  final CaptchaLoader.CaptchaCallback callback;
  final String captchaKey;

  ClientCaptchaTask(String paramString, CaptchaLoader.CaptchaCallback paramCaptchaCallback)
  {
    this.captchaKey = paramString;
    this.callback = paramCaptchaCallback;
  }

  public final void run()
  {
    String url = ServiceFactory.getService(1).getApiServer() + "/client/getCaptchaImage?captchaKey=" + this.captchaKey;
    ByteArrayOutputStream os = new ByteArrayOutputStream();
    HttpRequestUtils.downloadToStream(url, os, 3, new ClientCaptchaDownloadCallback(this, os));
  }
}
