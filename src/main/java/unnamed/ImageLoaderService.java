/*
 * Puts the singleton image loader behind ImageOptions, and init must run before any other call.
 * init sets a disk cache in the app's own cache directory with file names from
 * UrlFileNameGenerator, a 1000x1000 in-memory size limit and last-in-first-out task order.
 * Requests turn DisplayOptions into library options through buildDisplayOptions and wrap the
 * caller's listeners in LoadTimingListener and ProgressListenerAdapter. displayImage also rewrites
 * the URL with size and quality parameters. Failures go to reportFailure, which maps them to
 * numeric codes for ImageLoadStats. The memory-cache helpers build keys with the library's own key
 * and target-size utilities, so lookups match the entries the loader stored.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.imageaware.NonViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.utils.ImageSizeUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;
import java.util.Random;

public final class ImageLoaderService extends ImageOptions {
    /**
     * Null until init runs. It is the fallback target size, and the upper bound, when memory-cache
     * keys are built.
     */
    private ImageSize maxImageSize;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Shared by every LoadTimingListener this service creates, to sample about one in ten
     * completed loads.
     */
    Random random = new Random();

    @Override
    public final void init(Context context) {
        File cacheDir = StorageUtils.getOwnCacheDirectory(context,
                "webimages" + File.separator + "imageloader" + File.separator + "cache");
        // denyCacheImageMultipleSizesInMemory keeps one in-memory size per URI, so loading the
        // same image at a new size replaces the earlier entry. LIFO order loads the newest
        // requests first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .denyCacheImageMultipleSizesInMemory()
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .discCache(new UnlimitedDiskCache(cacheDir, null, new UrlFileNameGenerator(this)))
                .memoryCacheExtraOptions(1000, 1000)
                .build();
        this.maxImageSize = new ImageSize(1000, 1000); // the memoryCacheExtraOptions above
        this.imageLoader.init(config);
    }

    @Override
    public final void pause() {
        this.imageLoader.pause();
    }

    @Override
    public final void resume() {
        this.imageLoader.resume();
    }

    @Override
    public final void removeFromMemoryCache(DisplayOptions options, String url) {
        // If the loader is not initialized, debug builds throw; other builds return without doing
        // anything.
        boolean failed = false;
        if (!this.imageLoader.isInited()) {
            if (Logger.isDebug()) {
                throw new IllegalStateException("ImageLoader must be init with configuration before using");
            }
            failed = true;
        }
        if (!failed) {
            // The key depends on the options' maxWidth and maxHeight, so the same options used for
            // loading must be passed here to hit the entry.
            String cacheKey = generateMemoryCacheKey(url, options);
            if (cacheKey != null) {
                MemoryCache memCache = this.imageLoader.getMemoryCache();
                if (memCache != null && memCache.get(cacheKey) != null) {
                    memCache.remove(cacheKey);
                }
            }
        }
    }

    @Override
    public final boolean isInMemoryCache(DisplayOptions options, String url) {
        // Same key rule as removeFromMemoryCache: a null key or a missing bitmap gives false.
        String cacheKey = generateMemoryCacheKey(url, options);
        return cacheKey != null && this.imageLoader.getMemoryCache().get(cacheKey) != null;
    }

    @Override
    public final boolean isOnDiskCache(String url) {
        if (url == null) {
            return false;
        }
        // The disk cache is queried by the original URL; the file name itself comes from
        // UrlFileNameGenerator.
        File cached = this.imageLoader.getDiskCache().get(url);
        return cached != null && cached.exists();
    }

    @Override
    public final String getDiskCachePath(String url) {
        if (url == null) {
            return null;
        }
        File cached = this.imageLoader.getDiskCache().get(url);
        if (cached == null || !cached.exists()) {
            return null;
        }
        // Returned in the form ImageSource.FILE.wrap produces, not as a bare path; null means no
        // cached file exists.
        return ImageSource.FILE.wrap(cached.getAbsolutePath());
    }

    @Override
    public final boolean saveToDiskCache(String url, String sourceFile) {
        boolean saved = false;
        if (url == null) {
            return false;
        }
        try {
            // The disk cache stores the file's bytes under url. A missing source file or an
            // IOException gives false.
            FileInputStream input = new FileInputStream(new File(sourceFile));
            saved = this.imageLoader.getDiskCache().save(url, input, null);
            return saved;
        } catch (FileNotFoundException e) {
            return saved;
        } catch (IOException e2) {
            return saved;
        }
    }

    @Override
    public final void displayImage(String url, ImageView imageView, DisplayOptions options, LoadListener loadListener,
            ProgressListener progressListener) {
        ViewTarget viewTarget = new ViewTarget(imageView);
        String targetUrl = url;
        try {
            // The view's current width and height choose the size parameter. If URL building
            // throws, the original URL is loaded.
            targetUrl = buildResizeUrl(url, viewTarget.getWidth(), viewTarget.getHeight(), options);
        } catch (Exception e) {
            Logger.logError();
        }
        // The served image loader follows an address's redirects itself.
        LoadListener listener = loadListener == null ? new NoOpLoadingListener(this) : loadListener;
        // Action code 1 marks display requests. A null listener is replaced with
        // NoOpLoadingListener, because buildLoadingListener returns no wrapper for null, and then
        // failures would not reach reportFailure.
        this.imageLoader.displayImage(targetUrl, imageView, buildDisplayOptions(options),
                buildLoadingListener(1, listener), buildProgressListener(progressListener));
    }

    @Override
    public final void loadImage(String url, DisplayOptions options, LoadListener loadListener) {
        ImageSize targetSize = null;
        // A target size is set only when both maxWidth and maxHeight are positive; otherwise the
        // loader falls back to its configured maximum.
        if (options != null && options.maxWidth > 0 && options.maxHeight > 0) {
            targetSize = new ImageSize(options.maxWidth, options.maxHeight);
        }
        // Action code 2. The URL is not resized here, and with a null loadListener no
        // LoadTimingListener is installed, so failures go unreported.
        this.imageLoader.loadImage(url, targetSize, buildDisplayOptions(options),
                buildLoadingListener(2, loadListener), buildProgressListener(null));
    }

    @Override
    public final Bitmap loadImageSync(String url, DisplayOptions options) {
        ImageSize targetSize = null;
        if (options != null && options.maxWidth > 0 && options.maxHeight > 0) {
            targetSize = new ImageSize(options.maxWidth, options.maxHeight);
        }
        // No listener is involved, so a null bitmap is reported here with action 3 and no fail
        // reason, which gives status code 99.
        Bitmap result = this.imageLoader.loadImageSync(url, targetSize, buildDisplayOptions(options));
        if (result == null) {
            reportFailure(3, url, null);
        }
        return result;
    }

    @Override
    public final void downloadImage(String uri, DownloadCallback downloadCallback) {
        // The served image loader has no download-only call: the image is loaded into the disk cache and
        // the cached file is reported.
        final DownloadCallbackAdapter adapter = new DownloadCallbackAdapter(this, downloadCallback, uri);
        // Only disk caching is set in these options; the caller has no DisplayOptions to pass for
        // downloads.
        this.imageLoader.loadImage(uri, new DisplayImageOptions.Builder().cacheOnDisk(true).build(),
                new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, android.view.View view, Bitmap loadedImage) {
                        // The file is looked up by the URI the loader reports; if none is cached,
                        // that URI is passed on as the location instead.
                        File file = imageLoader.getDiskCache().get(imageUri);
                        adapter.onDownloadComplete(file != null ? file.getAbsolutePath() : imageUri);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, android.view.View view, FailReason failReason) {
                        adapter.onDownloadFailed(imageUri, failReason);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, android.view.View view) {
                        adapter.onDownloadCancelled(imageUri);
                    }
                });
    }

    @Override
    public final void cancelDisplayTask(ImageView imageView) {
        this.imageLoader.cancelDisplayTask(imageView);
    }

    @Override
    public final List<Bitmap> getCachedBitmaps(String imageUri) {
        // Gathers the memory entries whose keys belong to this URI, whatever size suffix each key
        // carries.
        return MemoryCacheUtils.findCachedBitmapsForImageUri(imageUri, this.imageLoader.getMemoryCache());
    }

    @Override
    public final Bitmap getMemoryCachedBitmap(String url) {
        // The argument is used as the memory-cache key exactly as given, while keys built by
        // generateMemoryCacheKey carry a size suffix after the URI.
        return this.imageLoader.getMemoryCache().get(url);
    }

    @Override
    public final File getDiskCacheFile(String url) {
        // May return a File object even when no file exists; unlike isOnDiskCache, there is no
        // null or existence check here.
        return this.imageLoader.getDiskCache().get(url);
    }

    /**
     * Rewrites an image URL through ImageUrlBuilder with format, quality and an optional size
     * parameter; RedirectListener also calls it for redirect targets. An empty URL, or options
     * with resetViewBeforeLoading set, returns the URL unchanged.
     */
    static String buildResizeUrl(String url, int width, int height, DisplayOptions options) {
        if (TextUtils.isEmpty(url)
                || (options != null && options.resetViewBeforeLoading)) {
            return url;
        }
        String imageFormat = "";
        // GIF addresses ask for jpeg output; every other address keeps an empty format.
        if (url.contains(".gif") || url.contains(".GIF")) {
            imageFormat = "jpeg";
        }
        String quality = "70";
        // Quality drops from 70 to 50 on 2G and 2G WAP networks.
        if (NetworkUtil.getNetworkState() == NetworkState.NET_2G
                || NetworkUtil.getNetworkState() == NetworkState.NET_2G_WAP) {
            quality = "50";
        }
        // A view not yet measured (zero width or height) gets format and quality but no size
        // parameter.
        if (height == 0 || width == 0) {
            return new ImageUrlBuilder(url).reset().appendVersionFlag().buildUrl(imageFormat, quality);
        }
        // Round the shorter side to the nearest multiple of 12.
        int imageSide = width >= height ? height : width;
        // Example: a 200x150 view gives side 150, 150 % 12 = 6, so the size is 144 + 12 = 156. A
        // 100x100 view gives 100 % 12 = 4, so the size is 96.
        int imageSize = imageSide % 12 >= 6 ? (imageSide - (imageSide % 12)) + 12 : imageSide % 12 > 0 ? imageSide - (imageSide % 12) : imageSide;
        // Sides of 1 to 5 round down to 0, and like unmeasured views they get no size parameter.
        if (imageSize == 0) {
            return new ImageUrlBuilder(url).reset().appendVersionFlag().buildUrl(imageFormat, quality);
        }
        ImageUrlBuilder builder = new ImageUrlBuilder(url).reset().appendVersionFlag();
        String sizeText = String.valueOf(imageSize);
        // Appended as ";3," plus the size, for example ";3,156".
        builder.params.append(";3,").append(sizeText);
        return builder.buildUrl(imageFormat, quality);
    }

    /**
     * Rebuilds the key the loader uses for a request without a view. The target size is the
     * options' max size when both sides are positive, else maxImageSize, and
     * defineTargetSizeForView then caps it at maxImageSize. Returns null only when the
     * NonViewAware could not be built.
     */
    private String generateMemoryCacheKey(String imageUri, DisplayOptions options) {
        ImageAware imageAware = null;
        if (options == null) {
            imageAware = new NonViewAware(imageUri, this.maxImageSize, ViewScaleType.CROP);
        } else {
            ImageSize size = null;
            if (options.maxWidth > 0 && options.maxHeight > 0) {
                size = new ImageSize(options.maxWidth, options.maxHeight);
            } else {
                size = this.maxImageSize;
            }
            try {
                imageAware = new NonViewAware(imageUri, size, ViewScaleType.CROP);
            } catch (Exception e) {
                Logger.isDebug();
            }
        }
        return imageAware != null ? MemoryCacheUtils.generateKey(imageUri,
                ImageSizeUtils.defineTargetSizeForView(imageAware, this.maxImageSize)) : null;
    }

    /**
     * Null options give null, which leaves the loader's default display options in force.
     */
    private DisplayImageOptions buildDisplayOptions(DisplayOptions options) {
        DisplayImageOptions imageOptions = null;
        if (options != null) {
            DisplayImageOptions.Builder imageBuilder = new DisplayImageOptions.Builder()
                    .showImageOnLoading(options.loadingResId)
                    .showImageForEmptyUri(options.emptyResId)
                    .showImageOnFail(options.failResId)
                    .resetViewBeforeLoading(options.resetViewBeforeLoading)
                    .cacheInMemory(options.cacheInMemory)
                    .cacheOnDisk(options.cacheOnDisk);
            int scaleTypeValue = options.imageScaleType;
            // An unknown scale code falls back to IN_SAMPLE_POWER_OF_2.
            ImageScaleType libImageScaleType = scaleTypeValue == ScaleTypeCodes.exactSize ? ImageScaleType.EXACTLY : scaleTypeValue == ScaleTypeCodes.exactStretched ? ImageScaleType.EXACTLY_STRETCHED :
                    scaleTypeValue == ScaleTypeCodes.inSampleInt ? ImageScaleType.IN_SAMPLE_INT : scaleTypeValue == ScaleTypeCodes.inSamplePowerOf2 ? ImageScaleType.IN_SAMPLE_POWER_OF_2 :
                            scaleTypeValue == ScaleTypeCodes.none ? ImageScaleType.NONE : scaleTypeValue == ScaleTypeCodes.noneSafe ? ImageScaleType.NONE_SAFE : ImageScaleType.IN_SAMPLE_POWER_OF_2;
            DisplayImageOptions.Builder builder = imageBuilder.imageScaleType(libImageScaleType)
                    .decodingOptions(options.decodingOptions)
                    .delayBeforeLoading(options.delayBeforeLoading)
                    .considerExifParams(options.considerExifParams)
                    .extraForDownloader(options.extraData);
            if (options.preProcessor != null) {
                BitmapTransform preProcessor = options.preProcessor;
                // The BitmapTransform is wrapped so the loader runs it on each decoded bitmap
                // before caching.
                builder.preProcessor(preProcessor == null ? null : new ProcessorAdapter(this, preProcessor));
            }
            if (options.displayer != null) {
                DisplayCallback displayCallback = options.displayer;
                if (displayCallback != null) {
                    // RadiusParams is checked before CornerParams, so a callback that implements
                    // both gets the single-radius displayer.
                    if (displayCallback instanceof RadiusParams) {
                        builder.displayer(new RoundedDisplayer(this, ((RadiusParams) displayCallback).getRadius(), displayCallback));
                    } else if (displayCallback instanceof CornerParams) {
                        CornerParams corner = (CornerParams) displayCallback;
                        int topRightRadius = corner.getTopRightRadius();
                        int bottomLeftRadius = corner.getBottomLeftRadius();
                        int bottomRightRadius = corner.getBottomRightRadius();
                        int topLeftRadius = corner.getTopLeftRadius();
                        builder.displayer(new CornerDisplayer(this, bottomLeftRadius,
                                topLeftRadius, bottomRightRadius,
                                topRightRadius, displayCallback));
                    } else {
                        // Any other callback draws the bitmap itself, with no radius.
                        builder.displayer(new CallbackDisplayer(this, displayCallback));
                    }
                }
            }
            imageOptions = builder.build();
        }
        return imageOptions;
    }

    private ImageLoadingProgressListener buildProgressListener(ProgressListener progressListener) {
        if (progressListener == null) {
            return null;
        }
        return new ProgressListenerAdapter(this, progressListener);
    }

    private ImageLoadingListener buildLoadingListener(int reqAction, LoadListener loadListener) {
        // A null listener gives no wrapper, so that request's failures are neither forwarded nor
        // reported.
        return loadListener == null ? null : new LoadTimingListener(this, loadListener, reqAction);
    }

    /**
     * Status codes are IO_ERROR 1, DECODING_ERROR 2, NETWORK_DENIED 3 and OUT_OF_MEMORY 4. Any
     * other type, or no reason at all, gives 99.
     */
    static void reportFailure(int reqAction, String url, FailReason failReason) {
        int imgLoaderFailCode = 99;
        if (failReason == null) {
            ImageLoadStats.report(reqAction, 99, null, url);
            return;
        }
        String failReasonMsg = null;
        Throwable cause = failReason.getCause();
        if (cause != null) {
            // The text is the cause's message followed by its own cause; for example, message
            // "timeout" with no inner cause gives "timeoutnull".
            failReasonMsg = cause.getMessage() + cause.getCause();
        }
        switch (failReason.getType()) {
            case DECODING_ERROR:
                imgLoaderFailCode = 2;
                break;
            case IO_ERROR:
                imgLoaderFailCode = 1;
                break;
            case NETWORK_DENIED:
                imgLoaderFailCode = 3;
                break;
            case OUT_OF_MEMORY:
                imgLoaderFailCode = 4;
                break;
        }
        ImageLoadStats.report(reqAction, imgLoaderFailCode, failReasonMsg, url);
    }
}
