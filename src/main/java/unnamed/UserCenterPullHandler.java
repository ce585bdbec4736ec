package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.home.usercenter.fragment.UserCenterFragment;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * Pull-to-refresh of the user centre: a pull while the page is scrolled to its top reloads the
 * user's info.
 */
public final class UserCenterPullHandler implements PtrHandler {
    final UserCenterFragment fragment;

    public UserCenterPullHandler(UserCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return UserCenterFragment.getScrollView(fragment).getScrollY() == 0;
    }

    @Override
    public final void onRefreshBegin(PtrFrameLayout frame) {
        fragment.refreshUserInfo();
        frame.refreshComplete();
    }
}
