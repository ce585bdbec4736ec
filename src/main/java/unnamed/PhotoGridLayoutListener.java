/*
 * Sizes the photo header of the edit screen once, after the first global layout, from the content
 * view's height and the photo grid's geometry, then unregisters itself.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import cn.brivovia.sns.user.homepage.pages.UserInfoEditFragment;
import cn.brivovia.sns.user.homepage.widget.DraggableGridView;

public final class PhotoGridLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final View contentView;
    final ViewTreeObserver observer;
    final UserInfoEditFragment editFragment;

    public PhotoGridLayoutListener(UserInfoEditFragment fragment, View view, ViewTreeObserver viewTreeObserver) {
        this.editFragment = fragment;
        this.contentView = view;
        this.observer = viewTreeObserver;
    }

    @Override
    public final void onGlobalLayout() {
        // The flag makes later layout passes do nothing, even when removal below is skipped
        // because the observer is no longer alive.
        if (!UserInfoEditFragment.isPhotosChanged(this.editFragment)) {
            UserInfoEditFragment.markPhotosChanged(this.editFragment);
            int height = this.contentView.getHeight();
            // Usable width is the screen width minus 5dp.
            int width = ToastUtil3.getScreenWidth(UserInfoEditFragment.getContext(this.editFragment)) - ToastUtil3.dpToPx(UserInfoEditFragment.getContext(this.editFragment), 5.0f);
            int i = UserInfoEditFragment.getPhotoGrid(this.editFragment).columnCount;
            // width / i is integer division, so the remainder is dropped before the float cast.
            float f = (float) (width / i);
            UserInfoEditFragment.getPhotoGrid(this.editFragment);
            int size = Math.round(f * DraggableGridView.itemSizeRatio);
            // Height of two item rows plus three gaps, where each gap is the spare width spread
            // over columns plus one. Width 1080, 4 columns and size 250 leave 80 px, which gives
            // gaps of 16, so 16*3 + 250*2 = 548.
            int i2 = ((width - (size * i)) / (i + 1)) * 3 + size * 2;
            ViewGroup.LayoutParams layoutParams = UserInfoEditFragment.getPhotoLayout(this.editFragment).getLayoutParams();
            // Header height is the content height plus the two grid rows plus 45dp.
            layoutParams.height = height + i2 + ToastUtil3.dpToPx(UserInfoEditFragment.getContext(this.editFragment), 45.0f);
            UserInfoEditFragment.getPhotoLayout(this.editFragment).setLayoutParams(layoutParams);
            ((RelativeLayout.LayoutParams) UserInfoEditFragment.getCoverImage(this.editFragment).getLayoutParams()).topMargin = -(ToastUtil3.dpToPx(UserInfoEditFragment.getContext(this.editFragment), 460.0f) - layoutParams.height);
            UserInfoEditFragment.getScrollView(this.editFragment).headerHeight = layoutParams.height;
            if (this.observer.isAlive()) {
                // removeOnGlobalLayoutListener exists from API 16; older versions use the
                // deprecated name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    this.observer.removeOnGlobalLayoutListener(this);
                } else {
                    this.observer.removeGlobalOnLayoutListener(this);
                }
            }
        }
    }
}
