/*
 * Per-image callback for UploadImagesTask. A success writes the returned URL into slot index of
 * the shared array, and a failure sets the fragment's upload-failed flag instead. Each outcome
 * counts the shared latch down once, so the task's await returns after every upload has answered.
 */
package unnamed;

import cn.brivovia.im.biz.complain.ComplainFragment;
import cn.brivovia.library.network.net.widget.RequestResult;
import cn.brivovia.library.network.net.widget.UploadResult;

import java.util.concurrent.CountDownLatch;

final class UploadImageCallback
  implements ImageCropper.UploadCallback
{
  final UploadImagesTask task;
  final String[] urls;
  final int index;
  final CountDownLatch latch;

  UploadImageCallback(UploadImagesTask task, String[] urls, int index, CountDownLatch latch)
  {
    this.task = task;
    this.urls = urls;
    this.index = index;
    this.latch = latch;
  }

  @Override
  public final void onSuccess(UploadResult result)
  {
    this.urls[this.index] = result.url;
    this.latch.countDown();
  }

  @Override
  public final void onFailure(RequestResult result)
  {
    ComplainFragment.setUploadFailed(this.task.fragment, true);
    this.latch.countDown();
  }
}
