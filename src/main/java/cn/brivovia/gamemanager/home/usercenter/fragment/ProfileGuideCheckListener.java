/*
 * Handles the result of the profile-guide check sent from UserCenterFragment.onResume. An
 * incomplete UserProfileGuideInfo shows the fragment's guide overlay with a
 * ProfileGuideClickListener and logs a show event; anything else hides it.
 */
package cn.brivovia.gamemanager.home.usercenter.fragment;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.sns.user.info.model.pojo.UserProfileGuideInfo;

import unnamed.ProfileGuideClickListener;
import unnamed.StatisticsLogger;

public class ProfileGuideCheckListener extends IResultListener {

    /**
     * Public so that ProfileGuideResultListener can reach the overlay through
     * clickListener.guideCheckListener.fragment.
     */
    public final UserCenterFragment fragment;

    ProfileGuideCheckListener(UserCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Bundle resultBundle) {
        UserProfileGuideInfo info = (UserProfileGuideInfo) resultBundle.getParcelable("resultData");
        // 如果没完善信息
        if (info != null && !info.isComplete()) {
            fragment.guideView.setVisibility(View.VISIBLE);
            fragment.guideView.setOnClickListener(new ProfileGuideClickListener(this, info));
            StatisticsLogger.logEvent("basicinformationshow", 3);
        } else {
            fragment.guideView.setVisibility(View.GONE);
        }
    }
}
