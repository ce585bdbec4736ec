package unnamed;

import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserInfo;
import cn.brivovia.sns.user.info.QrCodeFragment;

/**
 * Shows the loaded user info on the QR code page, while the page is still attached.
 */
public final class UserInfoCallback implements UserInfoManager.UserInfoListener {
    final QrCodeFragment fragment;

    public UserInfoCallback(QrCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onUserInfo(UserInfo userInfo) {
        if (userInfo != null && fragment.isAdded()) {
            QrCodeFragment.bindUserInfo(fragment, userInfo);
        }
    }
}
