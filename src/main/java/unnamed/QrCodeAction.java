/*
 * A user center action that, when run, opens the user's QR code page through the fragment it was
 * built with, passing no arguments.
 */
package unnamed;

import cn.brivovia.sns.user.info.QrCodeFragment;
import cn.brivovia.gamemanager.home.usercenter.fragment.UserCenterFragment;

/**
 * Opens the user's QR code page.
 */
public final class QrCodeAction implements UserCenterFragment.ActionCallback {
    private final UserCenterFragment fragment;

    public QrCodeAction(UserCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.startFragment(QrCodeFragment.class, null);
    }
}
