/*
 * Pages the game detail tabs, using the page's tab list both as the data source and as the page
 * views themselves. Each tab item is cast to a View, added to the container when it is
 * instantiated and removed by position when it is destroyed, so the list must hold views in page
 * order.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.gamemanager.game.gamedetail.GameDetailNativePage;

public final class GameDetailPagerAdapter extends BasePagerAdapter {
    final GameDetailNativePage page;

    public GameDetailPagerAdapter(GameDetailNativePage page) {
        this.page = page;
    }

    @Override
    public final int getCount() {
        return GameDetailNativePage.getTabs(page).size();
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page key, so an identity comparison is
        // enough here.
        return view == object;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) GameDetailNativePage.getTabs(page).get(position));
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        // Returns an empty title when the tab list is null or the position is past its end. For
        // example, position 3 of a three-tab list gets "".
        CharSequence title = GameDetailNativePage.getTabs(page) != null && position < GameDetailNativePage.getTabs(page)
                .size() ? GameDetailNativePage.getTabs(page)
                .get(position).getTitle() : "";
        return title;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        View wrapperView;
        if (GameDetailNativePage.getTabs(page).get(position) == null) {
            wrapperView = null;
        } else {
            wrapperView = (View) GameDetailNativePage.getTabs(page).get(position);
        }
        if (wrapperView != null) {
            // A null page item returns null and adds nothing.
            container.addView(wrapperView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        return wrapperView;
    }
}
