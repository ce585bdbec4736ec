/*
 * A pager adapter whose page count is fixed at construction and whose pages come from a factory
 * callback. Each page view is added to the container and returned as its own key, so
 * isViewFromObject matches by identity.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

/**
 * ViewPager 适配器
 *
 */
public final class TabPagerAdapter extends BasePagerAdapter {
    /**
     * Independent of the titles array's length. getPageTitle covers the case where there are fewer
     * titles than pages.
     */
    private int count;
    private TabPageListener viewFactory;
    private String[] titles;

    public interface TabPageListener {
        View getPageView(int index);
    }

    public TabPagerAdapter(int count, String[] titles, TabPageListener iPageViewFactory) {
        this.count = count;
        this.viewFactory = iPageViewFactory;
        this.titles = titles;
    }

    @Override
    public final int getCount() {
        return count;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        View view = viewFactory.getPageView(position);
        container.addView(view);
        return view;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        // A failed removal is logged as a warning and otherwise ignored.
        try {
            container.removeView((View) object);
        } catch (Exception e) {
            Logger.logWarning();
        }
    }

    /**
     * -2 matches PagerAdapter.POSITION_NONE, so after a data change every page is dropped and
     * built again through the factory.
     */
    @Override
    public final int getItemPosition(Object object) {
        // 每次刷新都重新创建页面
        return -2;
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        // A null array or a position past its end gives an empty title. For example, two titles
        // and position 2 return "".
        return titles != null && position < titles.length ? titles[position] : "";
    }
}
