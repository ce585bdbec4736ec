/*
 * Rewrites a URL passed to onRedirect with buildResizeUrl, using the view's current size and the
 * request's options, so the new address gets the same size and quality parameters. On any
 * exception the URL is returned unchanged.
 */
package unnamed;

import com.nostra13.universalimageloader.core.listener.ImageURLRedirectListener;

final class RedirectListener implements ImageURLRedirectListener {
    final ImageLoaderService owner;
    final ViewTarget viewTarget;
    final ImageOptions.DisplayOptions options;

    RedirectListener(ImageLoaderService imageLoaderService, ViewTarget viewTarget, ImageOptions.DisplayOptions options) {
        this.owner = imageLoaderService;
        this.viewTarget = viewTarget;
        this.options = options;
    }

    public final String onRedirect(String url) {
        try {
            return ImageLoaderService.buildResizeUrl(url, this.viewTarget.getWidth(), this.viewTarget.getHeight(), this.options);
        } catch (Exception e) {
            Logger.logError();
            return url;
        }
    }
}
