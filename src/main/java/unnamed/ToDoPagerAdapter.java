/*
 * Supplies the to-do screen's tab pages. Each page comes from the fragment's getTabFragment, and
 * the count and titles come from its tabTitles array, read on every call.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import cn.brivovia.guild.biz.management.todo.ToDoListFragment;

public final class ToDoPagerAdapter extends FragmentStatePagerAdapter {
	
	final ToDoListFragment fragment;

	public ToDoPagerAdapter(ToDoListFragment fragment, FragmentManager fm) {
		super(fm);
		this.fragment = fragment;
	}

	@Override
	public Fragment getItem(int position) {
		return ToDoListFragment.getTabFragment(fragment, position);
	}

	@Override
	public int getCount() {
		return fragment.tabTitles == null ? 0 : fragment.tabTitles.length;
	}

	/**
	 * The empty body skips the superclass removal, so pages moved off screen are kept attached and
	 * their state is not saved.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// 不销毁页面
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// A null array or an out-of-range position gives a null title.
		return (fragment.tabTitles != null && position < fragment.tabTitles.length) ? fragment.tabTitles[position] : null;
	}
}
