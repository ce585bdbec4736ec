/*
 * Receives the outcome of a guild captcha download whose body was written into a shared in-memory
 * stream, and moves the result to the UI thread. A failed download, or a body under 100 bytes,
 * posts GuildCaptchaFailRunnable; otherwise the bytes are decoded and posted with
 * GuildCaptchaSuccessRunnable.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

final class GuildCaptchaDownloadCallback
  implements HttpRequestUtils.DownloadCallback
{
  final GuildCaptchaTask task;
  /**
   * The same stream the task passed to the download, so the full body is read from it once the
   * download completes.
   */
  final ByteArrayOutputStream stream;

  GuildCaptchaDownloadCallback(GuildCaptchaTask paramGuildCaptchaTask, ByteArrayOutputStream paramByteArrayOutputStream)
  {
    this.task = paramGuildCaptchaTask;
    this.stream = paramByteArrayOutputStream;
  }

  public final void onFailed()
  {
    TaskRunner.runOnUiThread(new GuildCaptchaFailRunnable(this));
  }

  public final void onProgress(long paramLong1, long paramLong2)
  {
  }

  public final void onSuccess()
  {
    byte[] arrayOfByte = this.stream.toByteArray();
    // Responses shorter than 100 bytes are not treated as an image
    if (arrayOfByte.length < 100)
    {
      // This path posts the failure to the UI thread, like onFailed.
      TaskRunner.runOnUiThread(new GuildCaptchaFailRunnable(this));
    }
    else
    {
      
      // BitmapFactory returns null for bytes it cannot decode, and that null is passed on as the
      // bitmap.
      Bitmap bitmap = BitmapFactory.decodeByteArray(arrayOfByte, 0, arrayOfByte.length);
      TaskRunner.runOnUiThread(new GuildCaptchaSuccessRunnable(this, bitmap));
    }
  }
}
