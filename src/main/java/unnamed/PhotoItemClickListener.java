package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.brivovia.sns.user.homepage.pages.PhotoInfoResultListener;
import cn.brivovia.sns.user.homepage.pages.PhotoViewFragment;
import cn.brivovia.sns.user.homepage.pages.UserInfoEditFragment;

/**
 * A tap on a photo of the editor's grid opens the photo viewer in edit mode at that photo; the
 * list it returns replaces the editor's photos.
 */
public final class PhotoItemClickListener implements AdapterView.OnItemClickListener {
    public final UserInfoEditFragment editFragment;

    public PhotoItemClickListener(UserInfoEditFragment fragment) {
        this.editFragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("param_photo_info", UserInfoEditFragment.getPhotoInfo(editFragment));
        bundle.putBoolean("param_is_edit_mode", true);
        bundle.putInt("param_photo_index", position);
        editFragment.startFragmentForResult(PhotoViewFragment.class, bundle, new PhotoInfoResultListener(this));
    }
}
