/*
 * Confirm-dialog listener for the photo view. Confirming sends the current user photo list and the
 * page's delete type through requestPhotoList; cancelling does nothing.
 */
package unnamed;

import cn.brivovia.sns.user.homepage.pages.PhotoViewFragment;

public final class PhotoViewConfirmListener
    implements ConfirmDialog.ConfirmDialogListener
{

    @Override
    public final void onCancel(boolean flag)
    {
    }

    @Override
    public final void onConfirm(boolean flag)
    {
        PhotoViewFragment.requestPhotoList(fragment, PhotoViewFragment.getPhotoInfo(fragment).userPhotoList, PhotoViewFragment.getDeleteType(fragment));
    }

    final PhotoViewFragment fragment;

    public PhotoViewConfirmListener(PhotoViewFragment photoviewfragment)
    {
        fragment = photoviewfragment;
    }
}
