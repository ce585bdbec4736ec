/*
 * Tapping a photo in the pager leaves the photo view by calling onBackPressed on the fragment that
 * owns the adapter.
 */
package unnamed;

import cn.brivovia.sns.user.homepage.pages.PhotoViewFragment;

public final class PhotoViewBackCallback
    implements PhotoViewAttacher.OnPhotoTapListener
{

    @Override
    public final void onPhotoTap()
    {
        outer.fragment.onBackPressed();
    }

    final PhotoViewFragment.PhotoPagerAdapter outer;

    public PhotoViewBackCallback(PhotoViewFragment.PhotoPagerAdapter photopageradapter)
    {
        outer = photopageradapter;
    }
}
