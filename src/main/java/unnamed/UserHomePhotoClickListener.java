/*
 * Opens the full-screen photo viewer, not in edit mode, at the index stored in the clicked view's
 * tag. Photos come from the loaded user info when it holds at least one. Otherwise they come from
 * the fragment's separate photo info, and if neither is available the click does nothing.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.sns.user.homepage.pages.PhotoViewFragment;
import cn.brivovia.sns.user.homepage.pages.UserHomePageFragment;

public final class UserHomePhotoClickListener implements View.OnClickListener {
    final UserHomePageFragment fragment;

    public UserHomePhotoClickListener(UserHomePageFragment userHomePageFragment) {
        this.fragment = userHomePageFragment;
    }

    @Override
    public final void onClick(View view) {
        Bundle bundle = new Bundle();
        // Assumes user info is already loaded. A null or empty userPhotoInfo falls through to the
        // fragment's photo info.
        if (UserHomePageFragment.getUserInfo(this.fragment).userPhotoInfo != null && UserHomePageFragment.getUserInfo(this.fragment).userPhotoInfo.userPhotoList.size() > 0) {
            StatisticsTracker.getInstance().trackEvent("btn_photo", "wdzy_xxz", "", "");
            bundle.putParcelable("param_photo_info", UserHomePageFragment.getUserInfo(this.fragment).userPhotoInfo);
            bundle.putBoolean("param_is_edit_mode", false);
            // The view's tag must turn into a decimal string such as "2", or parseInt throws
            // NumberFormatException. The index is not checked against the list size here.
            bundle.putInt("param_photo_index", Integer.parseInt(view.getTag().toString()));
            this.fragment.startFragment(PhotoViewFragment.class, bundle);
        } else if (UserHomePageFragment.getPhotoInfo(this.fragment) != null) {
            StatisticsTracker.getInstance().trackEvent("btn_photo", "wdzy_xxz", "", "");
            bundle.putParcelable("param_photo_info", UserHomePageFragment.getPhotoInfo(this.fragment));
            bundle.putBoolean("param_is_edit_mode", false);
            bundle.putInt("param_photo_index", Integer.parseInt(view.getTag().toString()));
            this.fragment.startFragment(PhotoViewFragment.class, bundle);
        }
    }
}
