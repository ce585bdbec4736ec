/*
 * Title bar handler for the home page. Back and the right icon route to the fragment's back-press
 * and edit-info actions, and the share icon sends the user's profile out for sharing.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.sns.user.homepage.pages.UserHomePageFragment;

public final class HomePageTitleListener extends TitleBarListener {
    final UserHomePageFragment homePageFragment;

    public HomePageTitleListener(UserHomePageFragment fragment) {
        this.homePageFragment = fragment;
    }

    @Override
    public final void onBackClick() {
        this.homePageFragment.onBackPressed();
    }

    @Override
    public final void onOptionIconRightClick() {
        this.homePageFragment.editUserInfo();
    }

    @Override
    public final void onShareIconClick() {
        // Shares only when the ucid is positive and both the user info and its basic info are
        // loaded; otherwise the click is ignored.
        if (UserHomePageFragment.getUcid(this.homePageFragment) > 0 && UserHomePageFragment.getUserInfo(this.homePageFragment) != null && UserHomePageFragment.getUserInfo(this.homePageFragment).userBasicInfo != null) {
            Bundle bundle = new Bundle();
            bundle.putLong("ucid", UserHomePageFragment.getUcid(this.homePageFragment));
            bundle.putString("title", UserHomePageFragment.getUserInfo(this.homePageFragment).userBasicInfo.userName);
            bundle.putString("content", UserHomePageFragment.getUserInfo(this.homePageFragment).userBasicInfo.sign);
            bundle.putString("logoUrl", UserHomePageFragment.getUserInfo(this.homePageFragment).userBasicInfo.customAvatar);
            // The bundle carries the ucid, the user name as title, the sign as content and the
            // custom avatar as logo URL. The click is logged after the message is sent.
            this.homePageFragment.sendMessage("sns_relationship_share_home_page", bundle);
            StatisticsTracker.getInstance().logActionWithExtras("btn_share", "wdzy_all", null, null);
        }
    }
}
