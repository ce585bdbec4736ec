/*
 * When the home page's mask overlay is dismissed, re-enables scrolling, hides the mask and redraws
 * the page from the current user info. The dismiss type is not used.
 */
package unnamed;

import android.view.View;
import cn.brivovia.library.uilib.generic.MaskFrameLayout;
import cn.brivovia.sns.user.homepage.pages.UserHomePageFragment;

public final class MaskLayoutListener implements MaskFrameLayout.DismissListener {
    final UserHomePageFragment homePage;

    public MaskLayoutListener(UserHomePageFragment fragment) {
        this.homePage = fragment;
    }

    @Override
    public final void onDismiss(int dismissType) {
        UserHomePageFragment.getScrollView(this.homePage).canScroll = true;
        UserHomePageFragment.getMaskLayout(this.homePage).setVisibility(View.GONE);
        UserHomePageFragment.refreshInfo(this.homePage, UserHomePageFragment.getUserInfo(this.homePage));
    }
}
