/*
 * Wraps a caller's LoadListener for one request. It stamps the start time and reports failures
 * with the request's action code. It forwards each event to the caller. After a completed load it
 * may record the load time and the cached file size to Analytics, using the owner's shared Random
 * to keep about one completion in ten.
 */
package unnamed;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;

final class LoadTimingListener implements ImageLoadingListener {
    final ImageLoaderService owner;
    final ImageOptions.LoadListener delegate;
    final int requestAction;
    /**
     * Holds the start time until completion, then is overwritten with the elapsed milliseconds.
     */
    long loadStartTime;

    LoadTimingListener(ImageLoaderService imageLoaderService, ImageOptions.LoadListener loadListener, int reqAction) {
        this.owner = imageLoaderService;
        this.delegate = loadListener;
        this.requestAction = reqAction;
        this.loadStartTime = 0;
    }

    public final void onLoadingStarted(String imageUri, View view) {
        if (this.delegate != null) {
            // Set only when a delegate exists, the same condition that guards completion.
            this.loadStartTime = System.currentTimeMillis();
            this.delegate.onLoadingStarted(imageUri, view);
        }
    }

    public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // Reported before the delegate check, so every failure is counted. The FailReason itself
        // is not passed to the caller.
        ImageLoaderService.reportFailure(this.requestAction, imageUri, failReason);
        if (this.delegate != null) {
            this.delegate.onLoadingFailed(imageUri, view);
        }
    }

    public final void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        if (this.delegate != null) {
            this.delegate.onLoadingComplete(imageUri, view, bitmap);
            try {
                // Example: start 1000 and completion 1250 give 250 ms. A difference of 0 is not
                // recorded.
                this.loadStartTime = System.currentTimeMillis() - this.loadStartTime;
                // Only about one load in ten is sampled for statistics.
                if (!TextUtils.isEmpty(imageUri) && this.loadStartTime != 0 && this.owner.random.nextInt(10) == 5) {
                    Analytics.getInstance().recordValue("ImageLoadTime", this.loadStartTime);
                    // The file is looked up through ImageLoaderFacade rather than the owning
                    // service, and its size is recorded only if it exists now.
                    File file = ImageLoaderFacade.getInstance().getDiskCacheFile(imageUri);
                    if (file != null && file.exists()) {
                        Analytics.getInstance().recordValue("ImageFileSize", file.length());
                    }
                }
            } catch (Exception e) {
                // Statistics errors are logged and swallowed; the delegate was already notified
                // before this point.
                Logger.logError();
            }
        }
    }

    public final void onLoadingCancelled(String imageUri, View view) {
        if (this.delegate != null) {
            this.delegate.onLoadingCancelled(imageUri, view);
        }
    }
}
