/*
 * Image-load callback that makes a view unclickable while its image loads, and clickable again
 * once loading succeeds, fails or is cancelled.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

final class ClickableImageListener implements ImageOptions.LoadListener {
    /**
     * Only ImageView instances are disabled, so a null view or a view of another type is left
     * untouched.
     */
    @Override
    public final void onLoadingStarted(final String uri, final View view) {
        // 图片展示之前先设置为不可点击，防止用户在图片加载完成之前点击触发应该在图片加载完成后才可触发的动作
        if (view instanceof ImageView)
            view.setClickable(false);
    }

    /**
     * Unlike the start callback, each end callback re-enables any non-null view, not only
     * ImageViews.
     */
    @Override
    public final void onLoadingFailed(final String uri, final View view) {
        // 图片加载失败后，重置view为可点击状态
        if (null != view)
            view.setClickable(true);
    }

    @Override
    public final void onLoadingComplete(final String uri, final View view, final Bitmap bitmap) {
        // 图片加载完成，重置view为可点击状态
        if (null != view)
            view.setClickable(true);
    }

    @Override
    public final void onLoadingCancelled(final String uri, final View view) {
        // 图片加载取消，重置view为可点击状态，防止状态一直不能改变
        if (null != view)
            view.setClickable(true);
    }
}
