/*
 * Builds the DisplayOptions used for image loading. A static initializer prepares six shared
 * presets that plain getters hand out. The other methods assemble options on demand from a common
 * base of disk caching, EXIF handling, RGB_565 decoding and power-of-two sampling, then add
 * placeholders, a corner-rounding displayer or a target size. Some builders store their result in
 * a SparseArray keyed by the hash of a descriptive string, so repeated calls with the same
 * arguments get the same instance back. Presets and cached entries are shared mutable objects, so
 * a caller that edits one changes it for every later caller.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.SparseArray;

import unnamed.ImageOptions.ScaleTypeCodes;

public final class ImageOptionsFactory {

    /**
     * Preset instances are filled once in the static block below and returned directly by the
     * getters, so all callers share them.
     */
    protected static ImageOptions.DisplayOptions roundedOptions;
    protected static ImageOptions.DisplayOptions roundedSmallOptions;
    protected static ImageOptions.DisplayOptions circleOptions;
    protected static ImageOptions.DisplayOptions centerCropOptions;
    protected static ImageOptions.DisplayOptions defaultOptions;
    protected static ImageOptions.DisplayOptions noCacheOptions;

    /**
     * Memo for the keyed builders, indexed by the key string's hashCode rather than by the string
     * itself.
     */
    private static SparseArray<ImageOptions.DisplayOptions> optionsCache = new SparseArray<ImageOptions.DisplayOptions>();

    static {
        // Rounded preset with a radius-10 displayer and failure and empty placeholders but no
        // loading placeholder; cacheInMemory is left at its default.
        ImageOptions.DisplayOptions options = new ImageOptions.DisplayOptions();
        options.failResId = R.drawable.default_image_big;
        options.emptyResId = R.drawable.default_image_big;
        options.cacheOnDisk = true;
        options.considerExifParams = true;
        // withBitmapConfig returns the object to keep using, and the assignment makes the later
        // field writes land on that returned instance.
        options = options.withBitmapConfig(Bitmap.Config.RGB_565);
        options.imageScaleType = ScaleTypeCodes.inSamplePowerOf2;
        options.displayer = new RadiusParams(10);
        roundedOptions = options;

        options = new ImageOptions.DisplayOptions();
        options.failResId = R.drawable.default_image_big;
        options.emptyResId = R.drawable.default_image_big;
        options.cacheOnDisk = true;
        options.considerExifParams = true;
        options = options.withBitmapConfig(Bitmap.Config.RGB_565);
        options.imageScaleType = ScaleTypeCodes.inSamplePowerOf2;
        // Same as the rounded preset except for a radius of 6.
        options.displayer = new RadiusParams(6);
        roundedSmallOptions = options;

        options = new ImageOptions.DisplayOptions();
        options.failResId = R.drawable.default_image_big;
        options.emptyResId = R.drawable.default_image_big;
        options.loadingResId = R.drawable.default_image_big;
        options.cacheOnDisk = true;
        options.considerExifParams = true;
        options = options.withBitmapConfig(Bitmap.Config.RGB_565);
        options.imageScaleType = ScaleTypeCodes.inSamplePowerOf2;
        // The only static preset that turns cacheInMemory on.
        options.cacheInMemory = true;
        options.displayer = new CircleParams();
        circleOptions = options;

        options = new ImageOptions.DisplayOptions();
        options.failResId = R.drawable.default_image_big;
        options.loadingResId = R.drawable.default_image_big;
        options.emptyResId = R.drawable.default_image_big;
        options.cacheOnDisk = true;
        options.considerExifParams = true;
        options = options.withBitmapConfig(Bitmap.Config.RGB_565);
        options.imageScaleType = ScaleTypeCodes.inSamplePowerOf2;
        centerCropOptions = options;

        // Built with the same settings as centerCropOptions, as a separate instance.
        options = new ImageOptions.DisplayOptions();
        options.failResId = R.drawable.default_image_big;
        options.emptyResId = R.drawable.default_image_big;
        options.loadingResId = R.drawable.default_image_big;
        options.cacheOnDisk = true;
        options.considerExifParams = true;
        options = options.withBitmapConfig(Bitmap.Config.RGB_565);
        options.imageScaleType = ScaleTypeCodes.inSamplePowerOf2;
        defaultOptions = options;

        options = new ImageOptions.DisplayOptions();
        // Disk caching and EXIF reading are switched off and no placeholder ids are set.
        options.cacheOnDisk = false;
        options.considerExifParams = false;
        options = options.withBitmapConfig(Bitmap.Config.RGB_565);
        options.imageScaleType = ScaleTypeCodes.inSamplePowerOf2;
        noCacheOptions = options;
    }

    /**
     * Returns the memoized instance for the key's hash, or null when none is stored; callers treat
     * null as a miss.
     */
    private static ImageOptions.DisplayOptions getCachedOptions(String key) {
        return optionsCache.get(key.hashCode());
    }

    private static void putCachedOptions(String key, ImageOptions.DisplayOptions options) {
        optionsCache.put(key.hashCode(), options);
    }

    public static ImageOptions.DisplayOptions getRoundedOptions() {
        return roundedOptions;
    }

    public static ImageOptions.DisplayOptions getRoundedSmallOptions() {
        return roundedSmallOptions;
    }

    public static ImageOptions.DisplayOptions getDefaultOptions() {
        return defaultOptions;
    }

    public static ImageOptions.DisplayOptions getNoCacheOptions() {
        return noCacheOptions;
    }

    /**
     * Common base for the cached builders, with memory and disk caching on. A resource id of 0
     * means no override and leaves that placeholder at the DisplayOptions default; for example
     * createOptions(0, id, 0) sets only failResId.
     */
    public static ImageOptions.DisplayOptions createOptions(int loadingResId, int failImageResId, int emptyImageResId) {
        ImageOptions.DisplayOptions options = new ImageOptions.DisplayOptions();
        options.cacheOnDisk = true;
        options.considerExifParams = true;
        options.cacheInMemory = true;
        options = options.withBitmapConfig(Bitmap.Config.RGB_565);
        options.imageScaleType = ScaleTypeCodes.inSamplePowerOf2;
        if (loadingResId != 0)
            options.loadingResId = loadingResId;
        if (failImageResId != 0)
            options.failResId = failImageResId;
        if (emptyImageResId != 0)
            options.emptyResId = emptyImageResId;
        return options;
    }

    /**
     * Rounded variant of createOptions that leaves cacheInMemory unset and installs a RadiusParams
     * with the given radius; zero ids are skipped the same way.
     */
    private static ImageOptions.DisplayOptions createRoundedOptions(int loadingResId, int failImageResId,
                                                                    int emptyImageResId, int radius) {
        ImageOptions.DisplayOptions options = new ImageOptions.DisplayOptions();
        options.cacheOnDisk = true;
        options.considerExifParams = true;
        options = options.withBitmapConfig(Bitmap.Config.RGB_565);
        options.imageScaleType = ScaleTypeCodes.inSamplePowerOf2;
        options.displayer = new RadiusParams(radius);
        if (loadingResId != 0)
            options.loadingResId = loadingResId;
        if (failImageResId != 0)
            options.failResId = failImageResId;
        if (emptyImageResId != 0)
            options.emptyResId = emptyImageResId;
        return options;
    }

    /**
     * Memoized once under a fixed key: the all-zero base with memory caching turned off.
     */
    public static ImageOptions.DisplayOptions getEmptyImageOptions() {
        String key = "getEmptyImageOptions";
        ImageOptions.DisplayOptions options = getCachedOptions(key);
        if (options == null) {
            options = createOptions(0, 0, 0);
            options.cacheInMemory = false;
            putCachedOptions(key, options);
        }
        return options;
    }

    public static ImageOptions.DisplayOptions getAvatarImageOptions(int loadingResId, int failImageResId,
                                                                    int emptyImageResId) {
        // The key appends the three ids as decimal text. On a miss the options are built and
        // stored with memory caching turned off.
        String key = "getAvatarImageOptions" + loadingResId + failImageResId + emptyImageResId;
        ImageOptions.DisplayOptions options = getCachedOptions(key);
        if (options == null) {
            options = createOptions(loadingResId, failImageResId, emptyImageResId);
            options.cacheInMemory = false;
            putCachedOptions(key, options);
        }
        return options;
    }

    /**
     * Radius-10 options with the default avatar as loading, failure and empty image, memoized
     * through getRoundIconOptionsWithRadius.
     */
    public static ImageOptions.DisplayOptions getDefaultIconOptions() {
        return getRoundIconOptions(
                R.drawable.im_avatar_default,
                R.drawable.im_avatar_default,
                R.drawable.im_avatar_default
        );
    }

    /**
     * Same as getCustomSizeOptions with no loading placeholder (id 0).
     */
    public static ImageOptions.DisplayOptions getSizedOptions(int width, int height) {
        return getCustomSizeOptions(width, height, 0);
    }

    public static ImageOptions.DisplayOptions getCustomSizeOptions(int width, int height, int defaultImageId) {
        // The key holds only the size; getSizedOptions(200, 100), for example, uses
        // "getCustomSizeImageOption200-100". The first call for a size fixes the loading image,
        // and later calls with another defaultImageId get that same instance back.
        String key = "getCustomSizeImageOption" + width + "-" + height;
        ImageOptions.DisplayOptions options = getCachedOptions(key);
        if (options == null) {
            options = createOptions(defaultImageId, 0, 0).withSize(width, height);
            putCachedOptions(key, options);
        }
        return options;
    }

    /**
     * Square size and radius come from dimension resources in pixels. Nothing is memoized, so each
     * call builds a new instance.
     */
    public static ImageOptions.DisplayOptions getDimensionOptions(Context context) {
        Resources res = context.getResources();
        int w = res.getDimensionPixelSize(R.dimen.as_image_size_50);
        int h = w;
        int radius = res.getDimensionPixelSize(R.dimen.as_image_radius_5);
        return getSizedRoundedOptions(w, h, radius);
    }

    /**
     * Rounded options with the big default image as loading placeholder, sized through withSize; a
     * fresh instance per call.
     */
    public static ImageOptions.DisplayOptions getSizedRoundedOptions(int width, int height, int radius) {
        return createRoundedOptions(R.drawable.default_image_big, 0, 0, radius).withSize(width, height);
    }

    /**
     * Like getSizedRoundedOptions, but the caller picks the loading placeholder, and 0 leaves it
     * unset.
     */
    public static ImageOptions.DisplayOptions getSizedRoundedOptionsWithRadius(int width, int height,
                                                                               int radius, int defaultImageId) {
        return createRoundedOptions(defaultImageId, 0, 0, radius).withSize(width, height);
    }

    /**
     * Not memoized. Unlike the other builders it sets imageScaleType to none instead of
     * power-of-two sampling, and it installs no displayer.
     */
    public static ImageOptions.DisplayOptions getCenterCropOptions(int loadingResId, int failImageResId,
                                                                   int emptyImageResId) {
        ImageOptions.DisplayOptions options = new ImageOptions.DisplayOptions();
        options.cacheOnDisk = true;
        options.considerExifParams = true;
        options.cacheInMemory = true;
        options = options.withBitmapConfig(Bitmap.Config.RGB_565);
        options.imageScaleType = ScaleTypeCodes.none;
        if (loadingResId != 0)
            options.loadingResId = loadingResId;
        if (failImageResId != 0)
            options.failResId = failImageResId;
        if (emptyImageResId != 0)
            options.emptyResId = emptyImageResId;
        return options;
    }

    /**
     * Fixes the radius at 10.
     */
    public static ImageOptions.DisplayOptions getRoundIconOptions(int loadingResId, int failImageResId, int emptyImageResId) {
        return getRoundIconOptionsWithRadius(loadingResId, failImageResId, emptyImageResId, 10);
    }

    public static ImageOptions.DisplayOptions getRoundIconOptionsWithRadius(int loadingResId,
                                                                            int failImageResId, int emptyImageResId, int radius) {
        // The key is the method tag followed by the three ids and the radius as decimal text.
        String key = "getSimpleRoundIconImageOption" + loadingResId + failImageResId + emptyImageResId + radius;
        ImageOptions.DisplayOptions options = getCachedOptions(key);
        // On a hit the shared cached instance is refreshed in place: ids are written as given,
        // zeros included, the disk and EXIF flags are set again, and a new RadiusParams replaces
        // the displayer. Any other field an earlier caller changed stays as it is.
        if (options != null) {
            options.loadingResId = loadingResId;
            options.failResId = failImageResId;
            options.emptyResId = emptyImageResId;
            options.cacheOnDisk = true;
            options.considerExifParams = true;
            options.displayer = new RadiusParams(radius);
        } else {
            // On a miss the options come from createRoundedOptions, which skips zero ids, and are
            // stored for later calls.
            options = createRoundedOptions(loadingResId, failImageResId, emptyImageResId, radius);
            putCachedOptions(key, options);
        }
        return options;
    }

    /**
     * Radius 10 with no loading placeholder and the big default image for failure and empty.
     */
    public static ImageOptions.DisplayOptions getCenterIconOptions() {
        return getRoundIconOptions(0, R.drawable.default_image_big, R.drawable.default_image_big);
    }

    public static ImageOptions.DisplayOptions getLoadingOptions() {
        return getRoundIconOptions(R.drawable.default_image_big, R.drawable.default_image_big, R.drawable.default_image_big);
    }

    public static ImageOptions.DisplayOptions getSmallRoundOptions() {
        // Radius 4 with the big default image in all three slots.
        return getRoundIconOptionsWithRadius(R.drawable.default_image_big, R.drawable.default_image_big, R.drawable.default_image_big, 4);
    }

    /**
     * Caller-chosen radius with the default avatar in all three slots; the radius is part of the
     * cache key.
     */
    public static ImageOptions.DisplayOptions getRoundedOptionsWithRadius(int radius) {
        return getRoundIconOptionsWithRadius(
                R.drawable.im_avatar_default,
                R.drawable.im_avatar_default,
                R.drawable.im_avatar_default,
                radius);
    }

    /**
     * Base settings only, with no placeholders or displayer; a new instance per call.
     */
    public static ImageOptions.DisplayOptions getPlainOptions() {
        ImageOptions.DisplayOptions options = new ImageOptions.DisplayOptions();
        options.cacheOnDisk = true;
        options.considerExifParams = true;
        options = options.withBitmapConfig(Bitmap.Config.RGB_565);
        options.imageScaleType = ScaleTypeCodes.inSamplePowerOf2;
        return options;
    }

    /**
     * Fresh rounded options whose three placeholders are the alpha default image; not memoized.
     */
    public static ImageOptions.DisplayOptions getRoundedAlphaOptions(int radius) {
        ImageOptions.DisplayOptions options = new ImageOptions.DisplayOptions();
        options.failResId = R.drawable.default_image_007alpha;
        options.loadingResId = R.drawable.default_image_007alpha;
        options.emptyResId = R.drawable.default_image_007alpha;
        options.cacheOnDisk = true;
        options.considerExifParams = true;
        options = options.withBitmapConfig(Bitmap.Config.RGB_565);
        options.imageScaleType = ScaleTypeCodes.inSamplePowerOf2;
        options.displayer = new RadiusParams(radius);
        return options;
    }


    /**
     * Same as getRoundedAlphaOptions with a different placeholder drawable.
     */
    public static ImageOptions.DisplayOptions getRoundedAlphaOptionsSmall(int radius) {
        ImageOptions.DisplayOptions options = new ImageOptions.DisplayOptions();
        options.failResId = R.drawable.default_image_top_alpha;
        options.loadingResId = R.drawable.default_image_top_alpha;
        options.emptyResId = R.drawable.default_image_top_alpha;
        options.cacheOnDisk = true;
        options.considerExifParams = true;
        options = options.withBitmapConfig(Bitmap.Config.RGB_565);
        options.imageScaleType = ScaleTypeCodes.inSamplePowerOf2;
        options.displayer = new RadiusParams(radius);
        return options;
    }

    /**
     * Turns on postProcess and passes the width and height to a CornerParams displayer instead of
     * calling withSize; not memoized.
     */
    public static ImageOptions.DisplayOptions getBitmapSizedOptions(int width, int height) {
        ImageOptions.DisplayOptions options = new ImageOptions.DisplayOptions();
        options.failResId = R.drawable.bitmap_default_image;
        options.loadingResId = R.drawable.bitmap_default_image;
        options.emptyResId = R.drawable.bitmap_default_image;
        options.cacheOnDisk = true;
        options.considerExifParams = true;
        options = options.withBitmapConfig(Bitmap.Config.RGB_565);
        options.imageScaleType = ScaleTypeCodes.inSamplePowerOf2;
        options.postProcess = true;
        options.displayer = new CornerParams(width, height);
        return options;
    }

    /**
     * Fresh instance with the same settings as the roundedOptions preset, so changes to it leave
     * the shared preset alone.
     */
    public static ImageOptions.DisplayOptions getRoundedTenOptions() {
        ImageOptions.DisplayOptions options = new ImageOptions.DisplayOptions();
        options.failResId = R.drawable.default_image_big;
        options.emptyResId = R.drawable.default_image_big;
        options.cacheOnDisk = true;
        options.considerExifParams = true;
        options = options.withBitmapConfig(Bitmap.Config.RGB_565);
        options.imageScaleType = ScaleTypeCodes.inSamplePowerOf2;
        options.displayer = new RadiusParams(10);

        return options;
    }

    /**
     * Fresh instance with failure and empty placeholders and no displayer or loading placeholder.
     */
    public static ImageOptions.DisplayOptions getPlainOptionsNoRound() {
        ImageOptions.DisplayOptions options = new ImageOptions.DisplayOptions();
        options.failResId = R.drawable.default_image_big;
        options.emptyResId = R.drawable.default_image_big;
        options.cacheOnDisk = true;
        options.considerExifParams = true;
        options = options.withBitmapConfig(Bitmap.Config.RGB_565);
        options.imageScaleType = ScaleTypeCodes.inSamplePowerOf2;
        return options;
    }
}
