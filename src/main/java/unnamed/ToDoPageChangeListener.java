package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.brivovia.guild.biz.management.todo.ToDoListFragment;

/**
 * The to-do pages: join requests (tab 0) and gift requests (tab 1), titled by the page's tabs.
 */
public final class ToDoPageChangeListener extends FragmentPagerAdapter {
    final ToDoListFragment fragment;

    public ToDoPageChangeListener(ToDoListFragment fragment, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.fragment = fragment;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when the FragmentManager has no fragment stored for
        // the position yet.
        return ToDoListFragment.getTabFragment(fragment, position);
    }

    @Override
    public int getCount() {
        String[] titles = fragment.tabTitles;
        // Null titles give zero pages, so the pager shows nothing.
        return titles == null ? 0 : titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragment.tabTitles[position];
    }
}
