/*
 * Takes the result of the photo screen opened from the edit page and applies the returned photo
 * list to that page. It proceeds only when the bundle carries a photo list and the edit fragment
 * already holds photo info. It then stores the list on the fragment and broadcasts a
 * home-page-info change flagged as a photo change. Finally it redraws the photo grid.
 */
package cn.brivovia.sns.user.homepage.pages;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.sns.user.info.model.pojo.UserHomePageInfo;
import cn.brivovia.sns.user.info.model.pojo.UserPhotoInfo;

import unnamed.PhotoItemClickListener;

/**
 * @description 照片信息回调
 */
public class PhotoInfoResultListener extends IResultListener {
    /**
     * The only use here is reaching the edit fragment through this listener's editFragment field.
     */
    final PhotoItemClickListener listener;

    public PhotoInfoResultListener(PhotoItemClickListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void onResult(final Bundle bundle) {
        if (bundle == null) {
            return;
        }
        UserPhotoInfo photoInfo = bundle.getParcelable("param_photo_info");
        if (photoInfo != null && photoInfo.userPhotoList != null &&
                !(UserInfoEditFragment.getHomePageInfo(listener.editFragment) == null)
                && !(UserInfoEditFragment.getHomePageInfo(listener.editFragment).userPhotoInfo == null)) {
            listener.editFragment.photoList = photoInfo.userPhotoList;
            Bundle infoParams = new Bundle();
            UserHomePageInfo params = new UserHomePageInfo();
            // params shares the fragment's own photo info object, so writing the list below also
            // updates the fragment's home-page info, not just the notification payload.
            params.userPhotoInfo = UserInfoEditFragment.getHomePageInfo(listener.editFragment).userPhotoInfo;
            params.userPhotoInfo.userPhotoList = UserInfoEditFragment.getPhotoList(listener.editFragment);
            infoParams.putParcelable("base_info", params);
            infoParams.putBoolean("user_photos_changed", true);
            FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("base_biz_user_home_page_info_change", infoParams));
            // false keeps the photoList assigned above instead of re-copying it from the home-page
            // info.
            UserInfoEditFragment.refreshPhotos(listener.editFragment, false);
        }
    }

}
