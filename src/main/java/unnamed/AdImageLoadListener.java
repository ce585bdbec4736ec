/*
 * Receives image-load callbacks for the ad banner. When loading completes, it shows the bitmap as
 * the target view's background. The start, failure and cancel callbacks do nothing.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;

final class AdImageLoadListener implements ImageOptions.LoadListener {
    final AdBannerHolder holder;

    AdImageLoadListener(AdBannerHolder adBannerHolder) {
        this.holder = adBannerHolder;
    }

    @Override
    public final void onLoadingStarted(String s, View view) {
    }

    @Override
    public final void onLoadingFailed(String s, View view) {
    }

    @Override
    public final void onLoadingComplete(String s, View view, Bitmap bitmap) {
        if (view != null) {
            // Clearing the image content first leaves only the background bitmap visible. Views
            // that are not NGImageView just get the background set.
            if (view instanceof NGImageView) {
                ((NGImageView) view).setImageBitmap(null);
            }
            ViewHelper.setViewBackground(view, new BitmapDrawable(bitmap));
        }
    }

    @Override
    public final void onLoadingCancelled(String s, View view) {
    }
}
