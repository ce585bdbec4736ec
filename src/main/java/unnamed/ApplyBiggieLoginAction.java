package unnamed;

import cn.brivovia.gamemanager.home.usercenter.model.pojo.CheckApplyBiggieInfo;
import cn.brivovia.library.uilib.adapter.webFragment.SpecialPage;
import cn.brivovia.gamemanager.home.usercenter.fragment.UserCenterFragment;

/**
 * Run once the login asked for by the apply-for-expert block is done: opens the apply page when its address is known.
 */
public final class ApplyBiggieLoginAction implements UserCenterFragment.ActionCallback {
    private final UserCenterFragment fragment;

    public ApplyBiggieLoginAction(UserCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        CheckApplyBiggieInfo info = UserCenterFragment.getBiggieApplyInfo(fragment);
        if (info != null && info.authUrl != null) {
            android.os.Bundle args = new android.os.Bundle();
            args.putString("url", info.authUrl);
            fragment.startFragment(SpecialPage.class, args);
        }
    }
}
