/*
 * Process-wide entry point that forwards image display, load, download, cache lookup and
 * cancellation calls to one ImageLoaderService held as an ImageOptions. The instance is created
 * lazily with double-checked locking, and init passes a Context to that loader.
 * createScrollListener wraps an optional listener so that list scrolling pauses the loader on
 * touch and resumes it when idle, with every event then forwarded.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;

import java.io.File;

public class ImageLoaderFacade {

    /**
     * volatile keeps double-checked locking from publishing a partially constructed instance to
     * another thread.
     */
    private static volatile ImageLoaderFacade instance;

    /** Returns singleton class instance */
    public static ImageLoaderFacade getInstance() {
        // The unlocked check skips locking once the instance exists; the locked check stops two
        // racing threads from each creating one.
        if (instance == null) {
            synchronized (ImageLoaderFacade.class) {
                if (instance == null) {
                    instance = new ImageLoaderFacade();
                }
            }
        }
        return instance;
    }

    public static void init(Context context) {
        // Goes through getInstance, so it also creates the singleton if needed.
        getInstance().imageLoader.init(context);
    }

    /**
     * Public, so callers may also use the loader directly; every facade method delegates to this
     * object.
     */
    public final ImageOptions imageLoader = new ImageLoaderService();

    private ImageLoaderFacade() {
    }

    public final boolean isCached(String url) {
        // A null url answers false without asking the loader.
        return url == null ? false : imageLoader.isOnDiskCache(url);
    }

    public final void displayImage(String uri, ImageView imageView,
                                   ImageOptions.DisplayOptions options, ImageOptions.LoadListener listener,
                                   ImageOptions.ProgressListener progressListener) {
        imageLoader.displayImage(uri, imageView, options, listener, progressListener);
    }

    public final void displayImage(String uri, ImageView imageView,
                                   ImageOptions.DisplayOptions options, ImageOptions.LoadListener listener) {
        // Omitted listeners are passed on as null.
        displayImage(uri, imageView, options, listener, null);
    }

    public final void displayImage(String uri, ImageView imageView,
                                   ImageOptions.DisplayOptions options) {
        displayImage(uri, imageView, options, null, null);
    }


    /**
     *
     * @param uri
     * @param options 如果要修改options，可以直接调用new {@link ImageOptions.DisplayOptions}
     * @param loadListener 加载监听器
     */
    public final void loadImageAsync(String uri, ImageOptions.DisplayOptions options,
                                     ImageOptions.LoadListener loadListener) {
        imageLoader.loadImage(uri, options, loadListener);
    }

    /**
     *
     * @param uri 图片的URL
     * @param options 图片参数
     * @return 加载到的图片
     */
    public final Bitmap loadBitmap(String uri, ImageOptions.DisplayOptions options) {
        return this.imageLoader.loadImageSync(uri, options);
    }

    public final void loadImage(String uri, ImageOptions.DownloadCallback callback) {
        // Forwards to downloadImage, not loadImage.
        imageLoader.downloadImage(uri, callback);
    }

    /**
     * 取消ImageView的显示任务
     *
     * @param imageView
     */
    public final void cancelDisplay(ImageView imageView) {
        imageLoader.cancelDisplayTask(imageView);
    }

    /**
     * The given listener, possibly null, becomes the delegate; each call makes a new wrapper.
     */
    public final AbsListView.OnScrollListener createScrollListener(AbsListView.OnScrollListener pauseOnScrollListener) {
        return new ScrollListenerWrapper(pauseOnScrollListener);
    }

    /**
     * Non-static, so it reaches the enclosing facade's loader.
     */
    final class ScrollListenerWrapper implements AbsListView.OnScrollListener {
        private final boolean pauseOnTouch;
        private final boolean pauseOnFling;
        private final AbsListView.OnScrollListener delegate;

        public ScrollListenerWrapper(AbsListView.OnScrollListener delegate) {
            this.pauseOnTouch = true;
            // Pauses only for touch scrolling and keeps loading during a fling, unlike
            // ListDecoratorItem, which pauses for both.
            this.pauseOnFling = false;
            this.delegate = delegate;
        }

        @Override
        public final void onScrollStateChanged(AbsListView view, int scrollState) {
            // Other scroll states leave the loader alone.
            switch (scrollState) {
                case OnScrollListener.SCROLL_STATE_IDLE:
                    ImageLoaderFacade.this.imageLoader.resume();
                    break;
                case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    if (pauseOnTouch) {
                        ImageLoaderFacade.this.imageLoader.pause();
                    }
                    break;
                case OnScrollListener.SCROLL_STATE_FLING:
                    if (pauseOnFling) {
                        ImageLoaderFacade.this.imageLoader.pause();
                    }
                    break;
            }

            // The delegate hears each state after the loader has been paused or resumed.
            if (delegate != null) {
                delegate.onScrollStateChanged(view, scrollState);
            }
        }

        @Override
        public final void onScroll(AbsListView view, int firstVisibleItem,
                                   int visibleItemCount, int totalItemCount) {
            if (delegate != null) {
                delegate.onScroll(view, firstVisibleItem, visibleItemCount,
                        totalItemCount);
            }
        }
    }

    /**
     * 获取磁盘缓存文件File
     *
     * @param imageUri 图片的唯一标识
     */
    public final File getDiskCacheFile(String imageUri) {
        return this.imageLoader.getDiskCacheFile(imageUri);
    }

}
