/*
 * Drives one page of the photo pager while a full-size photo loads. On start it shows the photo's
 * thumbnail from the image loader's memory cache, or a default icon if none is cached. On
 * completion it shows the loaded bitmap. On failure, or when the result is unusable, the hint text
 * is made visible and the progress bar is hidden. All visibility changes for the hint view and
 * progress bar go through the adapter's static setViewsVisibility helper. Cancellation changes no
 * view.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import cn.brivovia.sns.user.homepage.pages.PhotoViewFragment;
import cn.brivovia.sns.user.homepage.widget.RoundProgressBar;
import cn.brivovia.sns.user.homepage.widget.photoview.PhotoView;
import cn.brivovia.sns.user.info.model.pojo.UserPhoto;

import java.util.List;

public final class PhotoLoadListener implements ImageOptions.LoadListener {
    final UserPhoto photo;
    final PhotoView photoView;
    final TextView hintView;
    final RoundProgressBar progressBar;
    final PhotoViewFragment.PhotoPagerAdapter host;

    public PhotoLoadListener(PhotoViewFragment.PhotoPagerAdapter photoPagerAdapter, UserPhoto userPhoto, PhotoView photoView, TextView textView, RoundProgressBar roundProgressBar) {
        this.host = photoPagerAdapter;
        this.photo = userPhoto;
        this.photoView = photoView;
        this.hintView = textView;
        this.progressBar = roundProgressBar;
    }

    @Override
    public final void onLoadingStarted(String url, View view) {
        // Show the cached thumbnail, if any, until the full image arrives
        Bitmap bitmap = null;
        // The lookup keys on the thumbnail URL, not on the url being loaded, so a thumbnail bitmap
        // already in memory for this photo can stand in during the download.
        List<Bitmap> bitmaps = com.nostra13.universalimageloader.utils.MemoryCacheUtils.findCachedBitmapsForImageUri(this.photo.thumbnailsUrl, com.nostra13.universalimageloader.core.ImageLoader.getInstance().getMemoryCache());
        // Only the first cached bitmap is used. A recycled one is rejected because drawing a
        // recycled Bitmap throws; with no usable entry, the default icon is set instead.
        if (bitmaps != null && bitmaps.size() > 0) {
            Bitmap bmp = bitmaps.get(0);
            if (!bmp.isRecycled()) {
                bitmap = bmp;
            }
        }
        if (bitmap != null) {
            this.photoView.setImageBitmap(bitmap);
        } else {
            this.photoView.setImageResource(R.drawable.forum_default_icon);
        }
        PhotoViewFragment.PhotoPagerAdapter.setViewsVisibility(this.hintView, this.progressBar, View.GONE, View.VISIBLE);
    }

    @Override
    public final void onLoadingFailed(String url, View view) {
        PhotoViewFragment.PhotoPagerAdapter.setViewsVisibility(this.hintView, this.progressBar, View.VISIBLE, View.GONE);
        this.hintView.setVisibility(View.VISIBLE);
        this.progressBar.setVisibility(View.GONE);
    }

    @Override
    public final void onLoadingComplete(String url, View view, Bitmap bitmap) {
        // A null or recycled result gets the same visibility pair as onLoadingFailed, and the
        // placeholder set in onLoadingStarted stays in the view.
        if (bitmap == null || bitmap.isRecycled()) {
            PhotoViewFragment.PhotoPagerAdapter.setViewsVisibility(this.hintView, this.progressBar, View.VISIBLE, View.GONE);
            return;
        }
        this.photoView.setImageBitmap(bitmap);
        PhotoViewFragment.PhotoPagerAdapter.setViewsVisibility(this.hintView, this.progressBar, View.GONE, View.GONE);
    }

    @Override
    public final void onLoadingCancelled(String url, View view) {
    }
}
