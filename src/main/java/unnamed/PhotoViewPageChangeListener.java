/*
 * Passes each page selection in the photo pager to PhotoViewFragment.refreshPage with the new
 * position. The scroll and scroll-state callbacks are empty, so only a change of selection updates
 * the page.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import cn.brivovia.sns.user.homepage.pages.PhotoViewFragment;

public final class PhotoViewPageChangeListener
    implements ViewPager.OnPageChangeListener
{

    @Override
    public final void onPageScrollStateChanged(int i)
    {
    }

    @Override
    public final void onPageScrolled(int i, float f, int j)
    {
    }

    @Override
    public final void onPageSelected(int i)
    {
        PhotoViewFragment.refreshPage(fragment, i);
    }

    final PhotoViewFragment fragment;

    public PhotoViewPageChangeListener(PhotoViewFragment photoviewfragment)
    {
        fragment = photoviewfragment;
    }
}
