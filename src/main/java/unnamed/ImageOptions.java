/*
 * Abstract contract for an image loader: displaying into an ImageView, asynchronous and
 * synchronous loads, downloads, memory and disk cache queries, cancellation, and pause and resume.
 * The nested types carry per-request settings in DisplayOptions, callbacks for load, download and
 * progress events, integer scale-type codes, and ListDecoratorItem, a scroll listener that pauses
 * a given loader while a list is touched or flung and resumes it when idle.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;

import java.io.File;
import java.util.List;

/**
 * 图片加载器抽象类
 *
 */
public abstract class ImageOptions {

    // 初始化
    public abstract void init(Context context);

    // 将图片加载到ImageView中显示
    public abstract void displayImage(String imageUri, ImageView imageView,
                                      DisplayOptions options, LoadListener listener,
                                      ProgressListener progressListener);

    /**
     * 异步加载图片
     *
     * @param uri
     * @param options
     * @param listener
     */
    public abstract void loadImage(String uri, DisplayOptions options,
                                   LoadListener listener);

    // 同步加载图片
    public abstract Bitmap loadImageSync(String uri, DisplayOptions options);

    // 下载图片
    public abstract void downloadImage(String uri, DownloadCallback callback);

    public abstract boolean saveToDiskCache(String imageUri, String path);

    // 取消ImageView的显示任务
    public abstract void cancelDisplayTask(ImageView imageView);

    // 从内存缓存中清除图片
    public abstract void removeFromMemoryCache(DisplayOptions options, String uri);

    // 通过uri获取Disk中的缓存路径
    public abstract String getDiskCachePath(String uri);

    // 获取Bitmap的缓存图片集
    public abstract List<Bitmap> getCachedBitmaps(String uri);

    /**
     * @param options 图片描述
     * @param uri 图片的URL
     */
    public abstract boolean isInMemoryCache(DisplayOptions options, String uri);

    // 鉴别磁盘缓存是否存在
    public abstract boolean isOnDiskCache(String uri);

    public abstract Bitmap getMemoryCachedBitmap(String imageUri);

    // 恢复ImageLoader
    public abstract void resume();

    // 暂停ImageLoader
    public abstract void pause();

    public abstract File getDiskCacheFile(String imageUri);

    /**
     * Four callbacks covering start, failure, completion with the loaded bitmap, and cancellation.
     */
    public static interface LoadListener {

        /**
         * 加载开始回调方法
         */
        void onLoadingStarted(String imageUri, View view);

        /**
         * 加载失败回调方法
         */
        void onLoadingFailed(String imageUri, View view);

        /**
         * 加载完成回调方法
         */
        void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);

        /**
         * 加载取消回调方法
         */
        void onLoadingCancelled(String imageUri, View view);

    }

    /**
     * 描述一个图片的参数
     */
    public static final class DisplayOptions {

        /**
         * All fields are public and mutable; the with methods change this object and return it for
         * chaining.
         */
        public int loadingResId = 0;

        public int failResId = 0;

        public int emptyResId = 0;

        public boolean cacheInMemory = false;

        public boolean cacheOnDisk = false;

        public boolean considerExifParams = false;

        public boolean resetViewBeforeLoading = false;

        /**
         * Defaults to inSampleInt, code 3.
         */
        public int imageScaleType = ScaleTypeCodes.inSampleInt;

        /**
         * Each DisplayOptions gets its own Options object, set up by the initializer block below;
         * withDecodingOptions replaces it and drops those settings.
         */
        public BitmapFactory.Options decodingOptions = new BitmapFactory.Options();

        public int delayBeforeLoading = 0;

        public boolean postProcess = false;

        public Object extraData = null;

        public BitmapTransform preProcessor = null;

        public DisplayCallback displayer = null;

        public int maxWidth = 0;

        public int maxHeight = 0;

        {
            // Instance initializer, run on every construction; it touches only the default Options
            // object.
            decodingOptions.inPurgeable = true;
            decodingOptions.inInputShareable = true;
        }

        /**
         * Writes into whatever decodingOptions currently holds: after withDecodingOptions that is
         * the caller's own object, and a later withDecodingOptions call discards this config.
         */
        public final DisplayOptions withBitmapConfig(Bitmap.Config bitmapConfig) {
            if (bitmapConfig == null) {
                throw new IllegalArgumentException("bitmapConfig can't be null");
            }
            decodingOptions.inPreferredConfig = bitmapConfig;
            return this;
        }

        /**
         * @param decodingOptions
         * @return
         */
        public final DisplayOptions withDecodingOptions(BitmapFactory.Options decodingOptions) {
            if (decodingOptions == null) {
                throw new IllegalArgumentException("decodingOptions can't be null");
            }
            this.decodingOptions = decodingOptions;
            return this;
        }

        /**
         * No range checks; both values are stored as given.
         */
        public final DisplayOptions withSize(int maxWidth, int maxHeight) {
            this.maxWidth = maxWidth;
            this.maxHeight = maxHeight;
            return this;
        }

    }

    /**
     * The result file is passed as a String, not a File.
     */
    public static interface DownloadCallback {

        /**
         *
         * @param uri 下载目标
         */
        void onCompleted(String uri, String file);

        void onCancelled();

    }

    public static interface ProgressListener {
        void onProgressUpdate(String imageUri, View view, int current, int total);
    }

    /**
     * 图片按比例缩放类型
     */
    public static final class ScaleTypeCodes {
        /**
         * Codes run from 1 to 6; DisplayOptions defaults to inSampleInt.
         */
        public static final int inSamplePowerOf2 = 0x04;
        public static final int inSampleInt = 0x03;
        public static final int exactStretched = 0x02;
        public static final int exactSize = 0x01;
        public static final int none = 0x05;

        public static final int noneSafe = 0x06;
        private static final int[] values = {exactSize, exactStretched,
                inSampleInt, inSamplePowerOf2, none, noneSafe};

        protected ScaleTypeCodes() {
        }
    }

    /**
     * Static, so the loader to pause is passed in; unlike the facade's wrapper it pauses for both
     * touch scrolling and flinging.
     */
    public static final class ListDecoratorItem implements AbsListView.OnScrollListener {
        /**
         * Not checked for null; a null loader throws NullPointerException at the first idle, touch
         * or fling state.
         */
        private ImageOptions loader;
        private final boolean pauseOnTouch;
        private final boolean pauseOnFling;
        private final OnScrollListener delegate;

        public ListDecoratorItem(ImageOptions loader) {
            // With no delegate, scroll events stop here after pausing or resuming.
            this(loader, null);
        }

        public ListDecoratorItem(ImageOptions loader, OnScrollListener delegate) {
            this.loader = loader;
            this.pauseOnTouch = true;
            this.pauseOnFling = true;
            this.delegate = delegate;
        }

        @Override
        public final void onScrollStateChanged(AbsListView pView, int pScrollState) {
            // Unknown state values leave the loader unchanged but still reach the delegate.
            switch (pScrollState) {
                case OnScrollListener.SCROLL_STATE_IDLE:
                    loader.resume();
                    break;
                case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    if (pauseOnTouch) {
                        loader.pause();
                    }
                    break;
                case OnScrollListener.SCROLL_STATE_FLING:
                    if (pauseOnFling) {
                        loader.pause();
                    }
                    break;
            }

            if (delegate != null) {
                delegate.onScrollStateChanged(pView, pScrollState);
            }
        }

        @Override
        public final void onScroll(AbsListView pView, int pFirstVisibleItem,
                                   int pVisibleItemCount, int pTotalItemCount) {
            // Scroll position changes only pass through to the delegate.
            if (delegate != null) {
                delegate.onScroll(pView, pFirstVisibleItem, pVisibleItemCount,
                        pTotalItemCount);
            }
        }
    }
}
