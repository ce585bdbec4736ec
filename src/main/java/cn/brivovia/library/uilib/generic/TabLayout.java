/*
 * Keeps a row of tabs and a ViewPager's pages in step, with one selected tab at a time. Tabs live
 * in items and, as TabViews, in a single SlidingTabStrip that fills the scroll view. Every change
 * of selection goes through selectTab, which recolours each TabView, moves the strip's indicator,
 * scrolls the row and turns the pager before telling the listeners. setupWithViewPager rebuilds
 * the tabs from the adapter's titles and then follows the pager's page changes.
 */
package cn.brivovia.library.uilib.generic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.brivovia.gamemanager.R;
import unnamed.TabIndicatorUpdateListener;
import unnamed.ValueAnimatorCompat;
import unnamed.TabLayoutClickListener;
import unnamed.TabLayoutScrollListener;
import unnamed.TabSelectAnimatorListener;

/**
 * A row of tabs with a sliding indicator under the selected one, kept in step with a ViewPager:
 * a tap on a tab turns the pager to its page, a page turned selects its tab. Each selection is told
 * to the listeners set (tabChangeListener, tabSelectedListener, tabListener).
 */
public class TabLayout extends HorizontalScrollView {

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    /** One tab: its title, its place, and what its page keeps on it. */
    public static final class Tab {
        /**
         * position stays -1 until addTab gives the tab its index in items.
         */
        public CharSequence text;
        public Object tag;
        public Boolean loaded;
        public int position = -1;
        /**
         * Set by newTab and addTab; select and isSelected need it.
         */
        TabLayout parent;
        public TabView view;

        public void select() {
            parent.selectTab(this);
        }

        public boolean isSelected() {
            return parent.selectedTab == this;
        }
    }

    /** The view of a tab. */
    public final class TabView extends TextView {
        public final Tab tab;

        TabView(Context context, Tab tab) {
            super(context);
            this.tab = tab;
            setGravity(Gravity.CENTER);
            setSingleLine(true);
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            // Four density-independent pixels, turned into pixels for this screen.
            int padding = (int) (4 * getResources().getDisplayMetrics().density);
            setPadding(padding, 0, padding, 0);
            setOnClickListener(new TabLayoutClickListener(TabLayout.this));
        }

        /**
         * Called on every tab after each change of selection, so only the selected tab shows the
         * selected colour.
         */
        void update() {
            setText(tab.text);
            boolean selected = tab.isSelected();
            setSelected(selected);
            setTextColor(getResources().getColor(selected ? R.color.tab_layout_selected : R.color.tab_layout_normal));
        }
    }

    /** The tabs' row, which draws the indicator under the selected tab. */
    public static final class SlidingTabStrip extends LinearLayout {
        /**
         * indicatorLeft and indicatorRight of -1 mean no indicator is drawn.
         */
        private final Paint indicatorPaint = new Paint();
        private final int indicatorHeight;
        int selectedPosition = -1;
        private int indicatorLeft = -1;
        private int indicatorRight = -1;
        private ValueAnimatorCompat animator;

        SlidingTabStrip(Context context) {
            super(context);
            // A LinearLayout skips onDraw unless this is cleared, and the indicator is drawn
            // there.
            setWillNotDraw(false);
            indicatorPaint.setColor(getResources().getColor(R.color.tab_layout_indicator));
            indicatorHeight = (int) (2 * getResources().getDisplayMetrics().density);
        }

        public static void setIndicatorPosition(SlidingTabStrip strip, int left, int right) {
            // A redraw is asked for only when an edge has moved.
            if (left != strip.indicatorLeft || right != strip.indicatorRight) {
                strip.indicatorLeft = left;
                strip.indicatorRight = right;
                strip.postInvalidateOnAnimation();
            }
        }

        public static void setSelectedPosition(SlidingTabStrip strip, int position) {
            strip.selectedPosition = position;
        }

        /**
         * Clearing the animator lets onLayout place the indicator again.
         */
        public static void finishSelectionAnimation(SlidingTabStrip strip) {
            strip.animator = null;
            strip.updateIndicator();
        }

        /**
         * A child with width 0 has not been laid out yet, so the indicator is hidden rather than
         * drawn at a wrong place.
         */
        void updateIndicator() {
            View selected = getChildAt(selectedPosition);
            if (selected != null && selected.getWidth() > 0) {
                setIndicatorPosition(this, selected.getLeft(), selected.getRight());
            } else {
                setIndicatorPosition(this, -1, -1);
            }
        }

        void animateIndicatorTo(int position) {
            View target = getChildAt(position);
            if (animator != null) {
                animator.cancel();
            }
            // With no laid-out target or no indicator showing, there is nothing to slide from, so
            // it jumps; selectedPosition is only set on this path, and the animated path hands
            // position to the animator's listener.
            if (target == null || target.getWidth() == 0 || indicatorLeft < 0) {
                selectedPosition = position;
                updateIndicator();
                return;
            }
            animator = ValueAnimatorCompat.ofFloat(0F, 1F);
            animator.setDuration(200L);
            animator.addUpdateListener(new TabIndicatorUpdateListener(this, indicatorLeft, target.getLeft(),
                    indicatorRight, target.getRight()));
            animator.addListener(new TabSelectAnimatorListener(this, position));
            animator.start();
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            super.onLayout(changed, l, t, r, b);
            // While an animation runs, layout leaves the indicator where the animation has put it.
            if (animator == null) {
                updateIndicator();
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // The bar spans the tab's width and sits on the strip's bottom edge, indicatorHeight
            // pixels tall.
            if (indicatorLeft >= 0 && indicatorRight > indicatorLeft) {
                canvas.drawRect(indicatorLeft, getHeight() - indicatorHeight, indicatorRight, getHeight(), indicatorPaint);
            }
        }
    }

    public OnTabSelectedListener tabChangeListener;
    public OnTabSelectedListener tabSelectedListener;
    public OnTabSelectedListener tabListener;
    private final SlidingTabStrip tabStrip;
    public final List<Tab> items = new ArrayList<Tab>();
    private Tab selectedTab;
    private ViewPager viewPager;

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        tabStrip = new SlidingTabStrip(context);
        super.addView(tabStrip, 0, new HorizontalScrollView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (44 * getResources().getDisplayMetrics().density)));
    }

    /**
     * For example lerp(100, 300, 0.25F) gives 100 + round(0.25 × 200) = 150.
     */
    public static int lerp(int start, int end, float fraction) {
        return start + Math.round(fraction * (end - start));
    }

    public int getTabCount() {
        return items.size();
    }

    public Tab getTabAt(int index) {
        // Any index outside 0 to size − 1 gives null rather than an exception.
        return index < 0 || index >= items.size() ? null : items.get(index);
    }

    public Tab getTab(int index) {
        return getTabAt(index);
    }

    public Tab getItem(int index) {
        return getTabAt(index);
    }

    /**
     * The tab is not added; its position stays -1 until addTab.
     */
    public Tab newTab() {
        Tab tab = new Tab();
        tab.parent = this;
        return tab;
    }

    public void addTab(Tab tab) {
        tab.parent = this;
        tab.position = items.size();
        items.add(tab);
        tab.view = new TabView(getContext(), tab);
        // A weight of 1 for each tab makes the tabs share any width the row has to spare, since
        // the strip fills the viewport.
        tabStrip.addView(tab.view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1F));
        tab.view.update();
        // The first tab added is selected at once, so listeners hear of it during addTab.
        if (selectedTab == null) {
            selectTab(tab);
        }
    }

    public void removeAllTabs() {
        items.clear();
        tabStrip.removeAllViews();
        selectedTab = null;
    }

    /** The tabs become the pager's pages (titled by the adapter) and follow it; null clears them. */
    public void setupWithViewPager(final ViewPager pager) {
        // Cleared first so that the rebuild's own selection of tab 0 in addTab does not turn the
        // pager back to page 0.
        this.viewPager = null;
        removeAllTabs();
        if (pager == null) {
            // No pager yet: no tabs until one is set.
            return;
        }
        PagerAdapter adapter = pager.getAdapter();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                Tab tab = newTab();
                tab.text = adapter.getPageTitle(i);
                addTab(tab);
            }
            // For example, with three pages and the pager on page 2, tab 0 is selected by addTab
            // and then tab 2 here, so listeners see tab 0 unselected and tab 2 selected.
            Tab current = getTabAt(pager.getCurrentItem());
            if (current != null && current != selectedTab) {
                selectTab(current);
            }
        }
        this.viewPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                Tab tab = getTabAt(position);
                // Skipping the tab already selected keeps a pager change caused by selectTab from
                // being reported as a reselection.
                if (tab != null && tab != selectedTab) {
                    selectTab(tab);
                }
            }
        });
    }

    public void setViewPager(ViewPager pager) {
        setupWithViewPager(pager);
    }

    void selectTab(Tab tab) {
        Tab previous = selectedTab;
        // Choosing the selected tab again only sends onTabReselected.
        if (previous == tab) {
            dispatchReselected(tab);
            return;
        }
        // Set before the views update, since update reads isSelected.
        selectedTab = tab;
        for (Tab each : items) {
            each.view.update();
        }
        // A tab never passed to addTab keeps position -1 and has no place in the strip.
        if (tab.position >= 0) {
            tabStrip.animateIndicatorTo(tab.position);
            scrollToTab(tab.position);
        }
        // Comparing first keeps the pager from being set again when the change came from the pager
        // itself.
        if (viewPager != null && viewPager.getCurrentItem() != tab.position) {
            viewPager.setCurrentItem(tab.position);
        }
        // Listeners are told one after another, each receiving onTabUnselected for the previous
        // tab (if any) before onTabSelected.
        OnTabSelectedListener[] all = {tabChangeListener, tabSelectedListener, tabListener};
        for (OnTabSelectedListener listener : all) {
            if (listener != null) {
                if (previous != null) {
                    listener.onTabUnselected(previous);
                }
                listener.onTabSelected(tab);
            }
        }
    }

    private void dispatchReselected(Tab tab) {
        OnTabSelectedListener[] all = {tabChangeListener, tabSelectedListener, tabListener};
        for (OnTabSelectedListener listener : all) {
            if (listener != null) {
                listener.onTabReselected(tab);
            }
        }
    }

    private void scrollToTab(int position) {
        View tabView = tabStrip.getChildAt(position);
        // Before the first layout there is no width to centre on, so no scroll happens.
        if (tabView == null || getWidth() == 0) {
            return;
        }
        // Centres the tab: a tab at 400 that is 120 wide, in a row 360 wide, gives 400 + 60 − 180
        // = 280.
        int target = tabView.getLeft() + tabView.getWidth() / 2 - getWidth() / 2;
        if (target == getScrollX()) {
            return;
        }
        // A negative target, from a tab near the start, is raised to 0.
        ValueAnimatorCompat scroll = ValueAnimatorCompat.ofInt(getScrollX(), Math.max(target, 0));
        scroll.setDuration(200L);
        scroll.addUpdateListener(new TabLayoutScrollListener(this));
        scroll.start();
    }
}
