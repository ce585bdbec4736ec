/*
 * Feeds a ViewPager from the public fragments list: getItem and getCount read that list directly.
 * The overridden page methods only pass through to FragmentPagerAdapter. Callers fill the list,
 * and the pager asks for pages by index into it.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.guild.biz.common.activity.GuildBaseFragment;

import java.util.ArrayList;
import java.util.List;

public class GuildFragmentPagerAdapter extends FragmentPagerAdapter{

	/**
	 * Filled by callers; getItem indexes it by position, so every position the pager asks for must
	 * be below its size.
	 */
	public List<GuildBaseFragment> fragments = new ArrayList<GuildBaseFragment>();
	
	public GuildFragmentPagerAdapter(FragmentManager fm) {
		super(fm);
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	    super.destroyItem(container, position, object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
	    return super.instantiateItem(container, position);
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return super.isViewFromObject(view,object);
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}
	
	@Override
	public int getCount() {
		return fragments.size();
	}

}
