/*
 * Turns the loader's outcomes for a downloadImage request into DownloadCallback calls. On success
 * the requested URI is passed together with the location the loader reported. A failure is counted
 * in statistics and then reaches the callback as a cancel. Progress is ignored, and a null
 * callback is allowed.
 */
package unnamed;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageDownloadListener;

final class DownloadCallbackAdapter implements ImageDownloadListener {
    final ImageLoaderService owner;
    final ImageOptions.DownloadCallback callback;
    final String imageUri;

    DownloadCallbackAdapter(ImageLoaderService imageLoaderService, ImageOptions.DownloadCallback downloadCallback, String uri) {
        this.owner = imageLoaderService;
        this.callback = downloadCallback;
        this.imageUri = uri;
    }

    public final void onProgressUpdate(String imageUri, int current, int total) {
    }

    public final void onDownloadComplete(String uri) {
        if (this.callback != null) {
            // The first argument is the URI given at construction; the second is the cached file's
            // absolute path, or the loader's URI when no cached file was found.
            this.callback.onCompleted(this.imageUri, uri);
        }
    }

    public final void onDownloadFailed(String uri, FailReason failReason) {
        // Action code 4 marks download requests in the load_image_st statistics.
        ImageLoaderService.reportFailure(4, uri, failReason);
        if (this.callback != null) {
            this.callback.onCancelled();
        }
    }

    public final void onDownloadCancelled(String uri) {
        if (this.callback != null) {
            this.callback.onCancelled();
        }
    }
}
