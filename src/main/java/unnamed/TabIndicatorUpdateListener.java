package unnamed;

import cn.brivovia.library.uilib.generic.TabLayout;

/**
 * 用于在执行动画的时候更新Indicator的位置
 */
public final class TabIndicatorUpdateListener implements ValueAnimatorCompat.UpdateListener {
    final TabLayout.SlidingTabStrip indicator;
    final int startLeft;
    final int startRight;
    final int endLeft;
    final int endRight;

    public TabIndicatorUpdateListener(TabLayout.SlidingTabStrip tabIndicator, int start, int start2, int end, int end2) {
        this.indicator = tabIndicator;
        this.startLeft = start;
        this.startRight = start2;
        this.endLeft = end;
        this.endRight = end2;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimatorCompat animator) {
        // The indicator edges are interpolated by the animator's fraction: the first edge runs between
        // the first two constructor values, the second edge between the last two.
        float f = animator.fraction;

        TabLayout.SlidingTabStrip.setIndicatorPosition(this.indicator,
                TabLayout.lerp(this.startLeft, this.startRight, f),
                TabLayout.lerp(this.endLeft, this.endRight, f));
    }
}
