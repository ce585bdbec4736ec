/*
 * Shows the image at a URL in an ImageView through the universal-image-loader singleton. loadImage
 * records the URL. An empty URL clears the view at once. Any other URL goes to the loader, with
 * display options converted by toLoaderOptions and a listener adapted to the app's own callback
 * type. If nothing has initialized the loader yet, it is initialized here with its default
 * configuration. setImageURL and setImageUrl make the same call as loadImage.
 */
package cn.brivovia.library.uilib.adapter.ngimageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import unnamed.ImageOptions;

/**
 * An image view that shows the image at a URL (http, file://, drawable://), loaded by
 * universal-image-loader (the loader the app configures at start) with the given display options.
 */
public class NGImageView extends ImageView {

    /**
     * The last URL passed to loadImage, kept even when it is empty or null.
     */
    private String imageUrl;

    public NGImageView(Context context) {
        super(context);
    }

    public NGImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NGImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void loadImage(String url, ImageOptions.DisplayOptions options, final ImageOptions.LoadListener listener) {
        this.imageUrl = url;
        if (TextUtils.isEmpty(url)) {
            // A cancel is sent only to an initialized loader, so that a task still running for
            // this view does not later replace the empty image.
            if (ImageLoader.getInstance().isInited()) {
                ImageLoader.getInstance().cancelDisplayTask(this);
            }
            // Nothing to load: show the options' empty image, if any.
            if (options != null && options.emptyResId != 0) {
                setImageResource(options.emptyResId);
            } else {
                setImageDrawable(null);
            }
            return;
        }
        ImageLoader loader = ImageLoader.getInstance();
        // The loader refuses display calls until it has a configuration. The application context
        // keeps the singleton from holding this view's activity.
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(getContext().getApplicationContext()));
        }
        // A null listener is passed on as null. Otherwise each callback is forwarded, and the
        // FailReason is dropped on failure because the app's listener takes none.
        loader.displayImage(url, this, toLoaderOptions(options), listener == null ? null : new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                listener.onLoadingStarted(imageUri, view);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                listener.onLoadingFailed(imageUri, view);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                listener.onLoadingComplete(imageUri, view, loadedImage);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                listener.onLoadingCancelled(imageUri, view);
            }
        });
    }

    private static DisplayImageOptions toLoaderOptions(ImageOptions.DisplayOptions options) {
        // Null options reach the loader as null rather than as a builder's defaults.
        if (options == null) {
            return null;
        }
        // Copies the options field by field. The empty image set here covers an empty URI inside
        // the loader, though loadImage already handles empty URLs itself.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(options.loadingResId)
                .showImageOnFail(options.failResId)
                .showImageForEmptyUri(options.emptyResId)
                .cacheInMemory(options.cacheInMemory)
                .cacheOnDisk(options.cacheOnDisk)
                .considerExifParams(options.considerExifParams)
                .resetViewBeforeLoading(options.resetViewBeforeLoading)
                .decodingOptions(options.decodingOptions)
                .delayBeforeLoading(options.delayBeforeLoading)
                .build();
    }

    public void setImageURL(String url, ImageOptions.DisplayOptions options, ImageOptions.LoadListener listener) {
        loadImage(url, options, listener);
    }

    public void setImageUrl(String url, ImageOptions.DisplayOptions options, ImageOptions.LoadListener listener) {
        loadImage(url, options, listener);
    }
}
