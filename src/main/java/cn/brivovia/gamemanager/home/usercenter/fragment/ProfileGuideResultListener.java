/*
 * Hides the user-center guide overlay when the result bundle's "result" flag is true, reaching the
 * fragment through the click listener's guideCheckListener. A null bundle or a false flag leaves
 * the overlay as it is.
 */
package cn.brivovia.gamemanager.home.usercenter.fragment;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.genericframework.basic.IResultListener;

import unnamed.ProfileGuideClickListener;

public class ProfileGuideResultListener extends IResultListener {

    final ProfileGuideClickListener clickListener;

    @Override
    public void onResult(Bundle bundle) {
        if (bundle != null && bundle.getBoolean("result")) {
            clickListener.guideCheckListener.fragment.guideView.setVisibility(View.GONE);
        }
    }

    public ProfileGuideResultListener(ProfileGuideClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
