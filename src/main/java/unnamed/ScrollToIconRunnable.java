package unnamed;

import android.view.View;

import cn.brivovia.im.biz.chat.ui.IconPageIndicator;

/**
 * Scrolls an icon indicator so that the selected icon stands in its middle, then clears the
 * indicator's pending scroll.
 */
public final class ScrollToIconRunnable implements Runnable {
    final IconPageIndicator indicator;
    final View iconView;

    public ScrollToIconRunnable(IconPageIndicator indicator, View iconView) {
        this.indicator = indicator;
        this.iconView = iconView;
    }

    @Override
    public final void run() {
        int scrollPos = this.iconView.getLeft() - (this.indicator.getWidth() - this.iconView.getWidth()) / 2;
        this.indicator.smoothScrollTo(scrollPos, 0);
        IconPageIndicator.clearPendingScroll(this.indicator);
    }
}
