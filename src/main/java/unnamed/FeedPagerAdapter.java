/*
 * Pager adapter for a set of fragment pages with titles. The titles array alone sets the page
 * count, and pages are looked up by index in the fragments array, so both arrays must be filled in
 * before the pager asks for pages. fragments must be at least as long as titles, or getItem
 * throws.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.brivovia.framework.adapter.BaseFragmentWrapper;

public final class FeedPagerAdapter extends FragmentPagerAdapter {
    public BaseFragmentWrapper[] fragments = null;

    public String[] titles;

    public FeedPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public final Fragment getItem(int i) {
        // Indexes at or past the count give null instead of reading past the arrays. For example,
        // with 4 titles, getItem(4) returns null.
        if (i >= getCount()) {
            return null;
        }
        return this.fragments[i];
    }

    @Override
    public final int getCount() {
        // When no titles are set there are zero pages, even if fragments has entries.
        if (this.titles != null) {
            return this.titles.length;
        }
        return 0;
    }

    @Override
    public final CharSequence getPageTitle(int i) {
        if (i >= getCount()) {
            return null;
        }
        return this.titles[i];
    }
}
