/*
 * Builds a tabbed window inside the layout passed to onCreateAndAttachView, stacking a header bar,
 * a tab strip, and a container that holds a view pager above a fixed-height bottom bar. Subclasses
 * supply the tab titles, each page's view, and the setup of the header and bottom bars through
 * abstract hooks. Tab clicks move the pager, and the pager's scroll callbacks move the strip's
 * indicator and recolor its titles, so the strip and the pager track the same position. A header
 * back click closes the window through the window manager.
 */
package unnamed;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.genericframework.tools.ViewIdGenerator;
import cn.brivovia.library.uilib.generic.BottomBar;
import cn.brivovia.library.uilib.generic.CustomViewPager;
import cn.brivovia.library.uilib.generic.HeaderBar;

public abstract class TabPagerFragment extends BaseWindow implements ViewPager.OnPageChangeListener, HeaderBar.HeaderActionListener, TabStrip.TabClickListener
{
    protected HeaderBar headerBar;
    protected FrameLayout rootLayout;
    protected TabStrip tabStrip;
    protected ViewPager viewPager;
    protected BottomBar bottomBar;

    /**
     * Subclasses fill this with the tab titles; its length sets both the page count and the
     * pager's offscreen limit.
     */
    protected String[] tabTitles;

    public TabPagerFragment(WindowContext holderService, Integer windowIndex) {
        super(holderService, windowIndex);
    }

    /**
     * Works only after onCreateAndAttachView has assigned bottomBar; a null Boolean throws
     * NullPointerException when it is unboxed.
     */
    public void showBottomView(Boolean isToShow){
        bottomBar.setVisibility(isToShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCreateAndAttachView(FrameLayout layout)
    {
        rootLayout = layout;
        LinearLayout rootLL = new LinearLayout(holderService);
        rootLL.setOrientation(LinearLayout.VERTICAL);

        // The order of these calls fixes the vertical order: header first, then the strip, then
        // the pager container added further down.
        addHeaderBar(rootLL);
        addTabStrip(rootLL);
        final RelativeLayout pagerContainerLayout = new RelativeLayout(holderService);
        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        View line = new View(holderService);
        line.setBackgroundResource(R.drawable.bg_tab_strip);
        ViewGroup.LayoutParams lineParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ToastUtil3.dipToPx(holderService, 2)
        );
        pagerContainerLayout.addView(line, lineParams);

        bottomBar = (BottomBar) LayoutInflater.from(holderService).inflate(R.layout.layout_bottom_bar_main, rootLL, false);
        // The bottom bar gets a generated id and is added before the pager, so that the pager's
        // ABOVE rule can refer to that id.
        bottomBar.setId(ViewIdGenerator.generateViewId());
        RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                ToastUtil3.dipToPx(holderService, 48)
        );
        bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        pagerContainerLayout.addView(bottomBar, bottomParams);
        RelativeLayout.LayoutParams pagerParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        pagerParams.addRule(RelativeLayout.ABOVE, bottomBar.getId());
        viewPager = new CustomViewPager(holderService);
        viewPager.setId(ViewIdGenerator.generateViewId());
        // the pager actually used is the inflated one
        viewPager = (ViewPager) LayoutInflater.from(holderService).inflate(R.layout.layout_view_pager, null);
        pagerContainerLayout.addView(viewPager, pagerParams);


        viewPager.addOnPageChangeListener(this);
        // Calling getTabTitles here replaces a null tabTitles with an empty array before
        // setAdapter runs, so the adapter's getCount always reads a non-null array.
        viewPager.setOffscreenPageLimit(getTabTitles().length);
        viewPager.setAdapter(new TabPagerAdapter());
        // a page whose addTabStrip adds none (ScriptDetailPage) has no strip to fill
        if (tabStrip != null) {
            tabStrip.setTabs(tabTitles);
        }

        rootLL.addView(pagerContainerLayout, containerParams);

        // This hook runs once the bottom bar sits in the container but before rootLL is attached
        // to layout.
        onBottomBarReady(bottomBar);
        layout.addView(rootLL);
        // rootLL is stored in the inherited container field before the superclass handler runs.
        container = rootLL;
        super.onCreateAndAttachView(layout);
    }

    protected void addHeaderBar(LinearLayout rootLL) {
        headerBar = (HeaderBar) LayoutInflater.from(holderService).inflate(R.layout.layout_content_header_main, rootLL, false);
        headerBar.setId(ViewIdGenerator.generateViewId());
        LinearLayout.LayoutParams headerLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                holderService.getResources().getDimensionPixelSize(R.dimen.header_height));

        rootLL.addView(headerBar, headerLayoutParams);
        // Header clicks are routed back to onHeaderBackClick and the other header callbacks below.
        headerBar.listener = this;
        onHeaderBarReady(headerBar);
        // This runs after onHeaderBarReady, so the right text button stays hidden whatever the
        // hook set.
        headerBar.findViewById(R.id.header_right_text_btn).setVisibility(View.GONE);
    }

    protected void addTabStrip(LinearLayout rootLL) {
        tabStrip = new TabStrip(holderService);
        tabStrip.setId(ViewIdGenerator.generateViewId());
        LinearLayout.LayoutParams indicatorPrams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                tabStrip.tabHeight);

        rootLL.addView(tabStrip, indicatorPrams);
        // Tab clicks come back through onTabClick.
        tabStrip.listener = this;
    }

    protected abstract void onBottomBarReady(BottomBar bottomBar);

    protected abstract void onHeaderBarReady(HeaderBar header);

    /**
     * Swaps a null tabTitles for an empty array, so callers never get null and the field is
     * non-null from then on.
     */
    protected String[] getTabTitles() {
        if (tabTitles == null) {
            tabTitles = new String[]{};
        }
        return tabTitles;
    }

    protected abstract View createPageView(int position);

    final class TabPagerAdapter extends BasePagerAdapter {

        @Override
        public final int getCount() {
            return tabTitles.length;
        }

        @Override
        public final boolean isViewFromObject(View v, Object o) {
            // Identity comparison works because instantiateItem returns the page view itself as
            // the key object.
            return v == o;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            View page = createPageView(position);
            // Index 0 puts the new page first among the container's children.
            container.addView(page, 0, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            ));
            return page;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {

        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        TabStrip strip = tabStrip;
        float offsetPixels = positionOffsetPixels;
        // recolor the tab titles once the pager has settled on a page
        if (offsetPixels == 0.0) {
            // Each child of tabContainer is cast to TextView, so that container must hold only
            // TextViews; the child whose index equals position gets the first color.
            for (int i = 0; i < strip.tabContainer.getChildCount(); i++) {
                TextView tab = (TextView) strip.tabContainer.getChildAt(i);
                if (tab != null) {
                    if (i == position) {
                        tab.setTextColor(Color.parseColor("#ff9600"));
                    } else {
                        tab.setTextColor(Color.parseColor("#666666"));
                    }
                }
            }
        }
        // move the indicator along with the pager
        strip.indicatorParams.leftMargin = (int) (strip.indicatorLeft + strip.tabWidth * position + offsetPixels / strip.tabCount);
        strip.indicator.requestLayout();
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onTabClick(int position) {
        // The smooth scroll triggers onPageScrolled repeatedly, which slides the indicator and
        // recolors the titles once the pager comes to rest.
        viewPager.setCurrentItem(position, true);
    }

    @Override
    public void onHeaderBackClick() {
        // Passes windowIndex2 and the runtime subclass so the manager can close this window
        // through its back stack.
        ContentWindowManager.getInstance().closeWindowWithBackStack(holderService, windowIndex2, getClass());
    }

    @Override
    public void onHeaderTitleClick() {

    }

    @Override
    public void onHeaderRightBtnClick() {

    }
}
