/*
 * When a tab's ripple animation ends or is cancelled, commits that tab's index as the strip's
 * selected position and then finishes the selection animation. Start and repeat do nothing.
 */
package unnamed;

import cn.brivovia.library.uilib.generic.TabLayout;

/**
 * 标签选择的动画监听
 */
public final class TabSelectAnimatorListener implements RippleAnimator.AnimatorListener {
    final TabLayout.SlidingTabStrip tabLayout;
    final int index;

    public TabSelectAnimatorListener(TabLayout.SlidingTabStrip tabLayout, int index) {
        this.tabLayout = tabLayout;
        this.index = index;
    }

    @Override
    public final void onAnimationStart(RippleAnimator animator) {
    }

    @Override
    public final void onAnimationEnd(RippleAnimator animator) {
        TabLayout.SlidingTabStrip.setSelectedPosition(this.tabLayout, this.index);
        TabLayout.SlidingTabStrip.finishSelectionAnimation(this.tabLayout);
    }

    /**
     * Cancel does the same as end, so a cancelled ripple still leaves this index selected.
     */
    @Override
    public final void onAnimationCancel(RippleAnimator animator) {
        TabLayout.SlidingTabStrip.setSelectedPosition(this.tabLayout, this.index);
        TabLayout.SlidingTabStrip.finishSelectionAnimation(this.tabLayout);
    }

    @Override
    public final void onAnimationRepeat(RippleAnimator animator) {
    }
}
