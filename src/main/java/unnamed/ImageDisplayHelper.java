/*
 * Routes image loading for views through ImageLoaderFacade, choosing the display options and which
 * URL to load. The network-aware path chooses between a cached thumbnail and the large image. In
 * save-flow mode on a non-wifi connection, it only uses images that are already cached. Apart from
 * the NGImageView branch, paths go through toDisplayUri, and loads started by loadImage attach
 * ClickableImageListener.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;

import java.io.File;
import java.util.Locale;

/**
 * 用于加载图片显示
 */
public final class ImageDisplayHelper {
    /**
     * Cached value of the save-flow preference; it stays false until loadSaveFlowSetting reads it.
     */
    private static boolean saveFlowEnabled = false;

    public static void displayImage(final ImageView imageView, final String url, final int defaultResId) {
        // NGImageView gets the raw url; other views go through toDisplayUri and ImageLoaderFacade.
        if (imageView instanceof NGImageView) {
            ((NGImageView) imageView).setImageUrl(url,
                    ImageOptionsFactory.createOptions(defaultResId, defaultResId, defaultResId), null);
        } else {
            ImageLoaderFacade.getInstance().displayImage(toDisplayUri(url), imageView,
                    ImageOptionsFactory.createOptions(defaultResId, defaultResId, defaultResId));
        }
    }

    public static void displayImageResource(ImageView imageView, String iconUrl, int defaultResId) {
        ImageLoaderFacade.getInstance().displayImage(toDisplayUri(iconUrl), imageView, ImageOptionsFactory.getAvatarImageOptions(defaultResId, defaultResId, defaultResId));
    }

    public static void displayImageWithPlaceholder(ImageView imageView, String iconUrl) {
        ImageLoaderFacade.getInstance().displayImage(toDisplayUri(iconUrl), imageView, ImageOptionsFactory.getAvatarImageOptions(R.drawable.icon_default_avatar_circle, R.drawable.im_group_logo_default, R.drawable.icon_default_avatar_circle));
    }

    public static void displayImage(ImageView imageView, String iconUrl) {
        displayImageDefault(imageView, iconUrl);
    }

    public static void displayImageDefault(ImageView imageView, String iconUrl) {
        displayImageResource(imageView, iconUrl, R.drawable.default_icon_40px);
    }

    private static void displayImageFallback(ImageView imageView, String largeImageUrl, String thumUrl) {
        loadImage(imageView, largeImageUrl, thumUrl, false, false);
    }

    private static void loadImage(ImageView imageView, String largeImageUrl, String thumUrl,
            boolean isSaveFlow, boolean noLoadingImage) {

        String uri = null;
        if (!isSaveFlow) {
            if (!TextUtils.isEmpty(thumUrl) && !TextUtils.isEmpty(largeImageUrl)) {
                // 缩略图已缓存则优先使用，否则加载大图
                uri = ImageLoaderFacade.getInstance().isCached(thumUrl) ? toDisplayUri(thumUrl) : null;
                if (null == uri) {
                    uri = toDisplayUri(largeImageUrl);
                }
            } else if (!TextUtils.isEmpty(thumUrl)) {
                // When only a thumbnail URL is given and it is not cached, it is first mapped
                // through AvatarUrlHelper.getImageUrl.
                uri = ImageLoaderFacade.getInstance().isCached(thumUrl) ? toDisplayUri(thumUrl)
                        : toDisplayUri(AvatarUrlHelper.getImageUrl(thumUrl));
            } else {
                // When both URLs are empty, uri stays null.
                uri = null;
            }
        }

        ImageOptions.DisplayOptions displayOptions = null;
        // Save-flow mode uses the loading-default drawable for all three slots. Otherwise the fail
        // drawable is used, with the first slot set to 0 when noLoadingImage is true.
        if (isSaveFlow) {
            displayOptions = ImageOptionsFactory.getCenterCropOptions(R.drawable.bg_img_loading_default, R.drawable.bg_img_loading_default, R.drawable.bg_img_loading_default);
        } else {
            displayOptions = noLoadingImage ? ImageOptionsFactory
                    .getCenterCropOptions(0, R.drawable.bg_img_loading_fail, R.drawable.bg_img_loading_fail) : ImageOptionsFactory
                    .getCenterCropOptions(R.drawable.bg_img_loading_fail, R.drawable.bg_img_loading_fail, R.drawable.bg_img_loading_fail);
        }
        // uri is already converted above, and stays null in save-flow mode because URL selection
        // is skipped there.
        ImageLoaderFacade.getInstance().displayImage(toDisplayUri(uri), imageView, displayOptions,
                new ClickableImageListener());
    }

    public static void displayImageByNetwork(ImageView imageView, String largeImageUrl, String thumbnailUrl,
            boolean isNoDefaultImage, boolean noLoadingImage) {
        // isSaveFlow requires the caller's isNoDefaultImage flag, an available network and a
        // network type other than "wifi".
        BrivoViaClientApplication app = BrivoViaClientApplication.getInstance();
        // 当用户设置省流量模式，不是wifi网络条件下
        boolean isSaveFlow = isNoDefaultImage && NetworkUtil.isNetworkAvailable(app) &&
                !NetworkUtil.getNetworkType(app).equals("wifi");
        
        // 省流量模式下，图片尽量使用内存/本地缓存
        if (isSaveFlow) {
            // A cached large image goes through the normal selection, which still prefers a cached
            // thumbnail. A cached thumbnail alone takes the thumbnail-only branch. With neither
            // cached, loadImage is given no URLs and passes a null uri.
            if (ImageLoaderFacade.getInstance().isCached(largeImageUrl)) {
                displayImageFallback(imageView, largeImageUrl, thumbnailUrl);
            } else if (ImageLoaderFacade.getInstance().isCached(thumbnailUrl)) {
                displayImageFallback(imageView, null, thumbnailUrl);
            } else {
                loadImage(imageView, null, null, true, noLoadingImage);
            }
        } else {
            loadImage(imageView, largeImageUrl, thumbnailUrl, false, noLoadingImage);
        }
    }

    /**
     * 用户是否设置省流量模式
     *
     * @return 省流量模式：true，普通模式：false
     */
    public static boolean isSaveFlowEnabled() {
        // Returns the value from the last loadSaveFlowSetting call, or false if it was never
        // called.
        return saveFlowEnabled;
    }

    /**
     * 加载用户省流量模式配置
     *
     * @param context Context
     */
    public static void loadSaveFlowSetting(Context context) {
        saveFlowEnabled = context.getSharedPreferences("brivovia_im", Context.MODE_MULTI_PROCESS).getBoolean("pref_receive_im_save_flow", false);
    }

    /**
     * @param uri the image file path/uri
     * @return fileUri which can be load by image loader
     */
    public static String toDisplayUri(String uri) {
        String fixedUri = uri;
        // Empty or null input is returned unchanged, as are http and https URLs, which are matched
        // case-insensitively.
        if (!TextUtils.isEmpty(uri) && fixedUri.startsWith("file:///")) {
            // The path keeps its root: without it the loader reads it from the working folder.
            fixedUri = "file://" + uri.replace("file:///", "/");
        } else if (!TextUtils.isEmpty(uri)
                && !(startsWithScheme(uri, "http") || startsWithScheme(uri,"https"))) {
            fixedUri = Uri.fromFile(new File(uri)).toString();
        }
        return fixedUri;
    }

    private static boolean startsWithScheme(String uri, String scheme) {
        return uri.toLowerCase(Locale.US).startsWith(scheme);
    }
}
