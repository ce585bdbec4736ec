/*
 * Marks the home page as coming from edit, logs the guide view, scrolls to the given view and
 * shows the mask's arrow at it with the BOTTOM direction.
 */
package unnamed;

import android.view.View;

import cn.brivovia.sns.user.homepage.pages.UserHomePageFragment;

public final class ScrollToViewRunnable implements Runnable {
    final View view;
    final UserHomePageFragment homePage;

    public ScrollToViewRunnable(UserHomePageFragment fragment, View view) {
        this.homePage = fragment;
        this.view = view;
    }

    @Override
    public final void run() {
        UserHomePageFragment.setFromEdit(this.homePage, true);
        StatisticsTracker.getInstance().logAction("pg_interestguild", "grzx_all-wdqxyd");
        // The y offset comes from computeTopOffset for this view; x stays 0.
        UserHomePageFragment.getScrollView(this.homePage).scrollTo(0, UserHomePageFragment.computeTopOffset(this.homePage, this.view));
        UserHomePageFragment.getMaskLayout(this.homePage).showArrow(view, ArrowDirections.ArrowDirection.BOTTOM);
    }
}
