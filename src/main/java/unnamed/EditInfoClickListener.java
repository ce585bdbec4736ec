/*
 * Opens the profile editor from the home page on click, passing the loaded user info and edit type
 * 1, and ignores the click while no user info is loaded. The editor's result comes back through an
 * EditInfoResultListener that holds this listener.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.sns.user.homepage.pages.UserHomePageFragment;
import cn.brivovia.sns.user.homepage.pages.EditInfoResultListener;
import cn.brivovia.sns.user.homepage.pages.UserInfoEditFragment;

public final class EditInfoClickListener implements View.OnClickListener {
    public final UserHomePageFragment fragment;

    public EditInfoClickListener(UserHomePageFragment userHomePageFragment) {
        this.fragment = userHomePageFragment;
    }

    @Override
    public final void onClick(View view) {
        // With no loaded info there is nothing to hand to the editor, so nothing is tracked and no
        // page opens.
        if (UserHomePageFragment.getUserInfo(this.fragment) != null) {
            StatisticsTracker.getInstance().trackEvent("btn_uploadphoto", "wdzy_xxz", "", "");
            Bundle bundle = new Bundle();
            bundle.putParcelable("user_homepage_info", UserHomePageFragment.getUserInfo(this.fragment));
            bundle.putInt("edit_type", 1);
            // Opens the editor with edit_type 1; the result is handled by
            // EditInfoResultListener.
            this.fragment.startFragmentForResult(UserInfoEditFragment.class, bundle, new EditInfoResultListener(this));
        }
    }
}
