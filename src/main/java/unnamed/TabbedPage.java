package unnamed;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.brivovia.genericframework.tools.ViewIdGenerator;

/**
 * IM window made of a tool bar, a tab layout and a pager, stacked in pageContentContainer.
 * Subclasses build the bars, name the pages in getTitles and create one view per page.
 */
public abstract class TabbedPage extends ImBaseWindow {

    protected LinearLayout pageContentContainer;
    protected ViewPager viewPager;
    protected String[] titles;
    /** The window manager of the service, handed to the page views. */
    protected final WindowContext windowManager;

    public TabbedPage(WindowContext context, Integer windowIndex) {
        super(context, windowIndex);
        windowManager = context;
    }

    @Override
    public void onCreateAndAttachView(FrameLayout frame) {
        pageContentContainer = new LinearLayout(holderService);
        pageContentContainer.setOrientation(LinearLayout.VERTICAL);
        addToolBar(pageContentContainer);
        addTabLayout(pageContentContainer);
        addViewPager(pageContentContainer);
        frame.addView(pageContentContainer, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container = pageContentContainer;
        super.onCreateAndAttachView(frame);
    }

    protected abstract void addToolBar(LinearLayout pageContentContainer);

    protected abstract void addTabLayout(LinearLayout pageContentContainer);

    /** Adds the pager below the bars; its pages are the views of createPage, one per title. */
    protected void addViewPager(LinearLayout pageContentContainer) {
        viewPager = new ViewPager(holderService);
        viewPager.setId(ViewIdGenerator.generateViewId());
        final String[] pageTitles = getTitles();
        viewPager.setAdapter(new BasePagerAdapter() {
            @Override
            public int getCount() {
                return pageTitles.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup pager, int position) {
                View page = createPage(position);
                if (page.getParent() == null) {
                    pager.addView(page);
                }
                return page;
            }

            @Override
            public void destroyItem(ViewGroup pager, int position, Object object) {
                pager.removeView((View) object);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return pageTitles[position];
            }
        });
        pageContentContainer.addView(viewPager, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
    }

    protected abstract View createPage(int position);

    protected String[] getTitles() {
        return titles;
    }
}
