package unnamed;

import cn.brivovia.gamemanager.home.usercenter.fragment.UserCenterFragment;

/**
 * Opens the level and privilege centre page, when its address is known.
 */
public final class GradeCenterAction implements UserCenterFragment.ActionCallback {
    private final UserCenterFragment fragment;

    public GradeCenterAction(UserCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        String url = UserCenterFragment.getPrivilegeUrl(fragment);
        if (url != null && url.length() > 0) {
            UserCenterFragment.openUrl(url);
        }
    }
}
