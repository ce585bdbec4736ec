/*
 * Image-load callback for the attachment pictures in ThreadHeaderView. When a bitmap arrives, it
 * resizes the view it was loaded into to the size given by ForumImageSizeUtils. It ignores start,
 * failure and cancel, so a picture that fails to load keeps the wrap-content size it was added
 * with.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;

import cn.brivovia.framework.BrivoViaClientApplication;

final class AttachmentImageListener implements ImageOptions.LoadListener {
    final ThreadHeaderView host;
    AttachmentImageListener(ThreadHeaderView header) {
        host = header;
    }

    @Override
    public final void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public final void onLoadingFailed(String imageUri, View view) {
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // The index check skips any view that is no longer in the container, such as one removed
        // when renderAttachments cleared it before this load finished.
        if (loadedImage != null && host.attachmentContainer.indexOfChild(view) >= 0) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ForumImageSizeUtils.getWidth(loadedImage, BrivoViaClientApplication.getInstance()), ForumImageSizeUtils.getHeight(loadedImage, BrivoViaClientApplication.getInstance()));
            host.attachmentContainer.updateViewLayout(view, layoutParams);
        }
    }

    @Override
    public final void onLoadingCancelled(String imageUri, View view) {
    }
}
