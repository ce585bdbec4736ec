package unnamed;

import cn.brivovia.library.uilib.generic.TabLayout;

public final class TabLayoutScrollListener implements ValueAnimatorCompat.UpdateListener {
    final TabLayout tabLayout;

    public TabLayoutScrollListener(TabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }

    @Override
    public final void onPositionChanged(ValueAnimatorCompat animator) {
        // The animator's value must be an Integer x offset; the vertical scroll is always reset to 0.
        tabLayout.scrollTo((Integer) animator.getValue(), 0);
    }
}
