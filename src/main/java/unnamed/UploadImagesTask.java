/*
 * Uploads the complaint's images and then submits the complaint. Uris starting with "http" are
 * kept as they are; local ones are compressed when possible and uploaded through ImageCropper. The
 * calling thread blocks on the latch until every upload has answered. A failed upload hides the
 * loading state and shows a toast. Otherwise the collected URLs become a JSON array on the
 * fragment before submitComplain runs.
 */
package unnamed;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.im.biz.complain.ComplainFragment;

import java.io.File;
import java.lang.reflect.Array;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;

public final class UploadImagesTask
  implements Runnable
{
  final ComplainFragment fragment;
  /**
   * Elements are cast to Uri, and null elements are skipped.
   */
  final List uris;

  public UploadImagesTask(ComplainFragment fragment, List uris)
  {
    this.fragment = fragment;
    this.uris = uris;
  }

  @Override
  public final void run()
  {
    int i = 0;
    // One count per uri. Remote and null uris count down here; every other uri is counted down by
    // its callback.
    CountDownLatch latch = new CountDownLatch(this.uris.size());
    String[] urls = new String[this.uris.size()];
    for (int j = 0; j < this.uris.size(); j++)
    {
      Uri uri = (Uri)this.uris.get(j);
      if (uri == null)
      {
        latch.countDown();
        continue;
      }
      // The prefix test also matches https uris.
      if (uri.toString().startsWith("http"))
      {
        urls[j] = uri.toString();
        latch.countDown();
      }
      else
      {
        UploadImageCallback callback = new UploadImageCallback(this, urls, j, latch);
        File dir = CacheDirHelper.getCacheDir(BrivoViaClientApplication.getInstance());
        int[] size = { 0, 0 };
        // Writes a compressed copy to the image cache dir; size gets the copy's dimensions. With
        // no path, the original uri is uploaded.
        String path = CacheDirHelper.compressImage(BrivoViaClientApplication.getInstance(), uri, dir, CacheDirHelper.compressOptions);
        if (!TextUtils.isEmpty(path))
        {
          uri = Uri.parse("file://" + path);
          BitmapFactory.Options bounds = BitmapFileWriter.decodeBounds(BrivoViaClientApplication.getInstance(), uri);
          size[0] = bounds.outWidth;
          size[1] = bounds.outHeight;
        }
        new ImageCropper(callback).upload(uri, 6, size[0], size[1], "120", "jpg");
      }
    }
    try
    {
      // The latch's countDown/await ordering makes the callbacks' writes to urls visible here. An
      // empty uri list gives a zero count, so the task submits at once with an empty array.
      latch.await();
      if (ComplainFragment.isUploadFailed(this.fragment))
      {
        // The flag is reset so a later submission does not see this failure.
        ComplainFragment.setUploadFailed(this.fragment, false);
        this.fragment.hideLoading();
        ToastUtil3.show(R.string.im_complain_upload_failed);
        return;
      }
      JSONArray array = new JSONArray();
      int length = Array.getLength(urls);
      while (i < length)
      {
        // Slots left null are skipped: with three uris and the second one null, the array holds
        // two URLs in list order.
        if (Array.get(urls, i) != null)
          array.put(Array.get(urls, i).toString());
        i++;
      }
      ComplainFragment.setImageUrls(this.fragment, array);
      ComplainFragment.submitComplain(this.fragment);
      return;
    }
    catch (Exception e)
    {
    }
  }
}
