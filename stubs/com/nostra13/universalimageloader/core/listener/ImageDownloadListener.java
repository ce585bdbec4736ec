/*
 * Stand-in for a listener of universal-image-loader that the served version (1.9.5) lacks: the
 * progress and the end of downloading an image to the disc cache.
 */
package com.nostra13.universalimageloader.core.listener;

import com.nostra13.universalimageloader.core.assist.FailReason;

public interface ImageDownloadListener {
    void onProgressUpdate(String imageUri, int current, int total);

    void onDownloadComplete(String imageUri);

    void onDownloadFailed(String imageUri, FailReason failReason);
}
