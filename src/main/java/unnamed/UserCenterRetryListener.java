package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.home.usercenter.fragment.UserCenterFragment;

/**
 * The retry button of the user centre's error state: loads the user's info again.
 */
public final class UserCenterRetryListener implements View.OnClickListener {
    final UserCenterFragment fragment;

    public UserCenterRetryListener(UserCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.refreshUserInfo();
    }
}
