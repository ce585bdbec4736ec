/*
 * Callback for the user center that, when run, asks the given UserCenterFragment to open its guest
 * list through the fragment's static openGuestList.
 */
package unnamed;

import cn.brivovia.gamemanager.home.usercenter.fragment.UserCenterFragment;

/**
 * Opens the list of the user's visitors.
 */
public final class VisitorListAction implements UserCenterFragment.ActionCallback {
    private final UserCenterFragment fragment;

    public VisitorListAction(UserCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        UserCenterFragment.openGuestList(fragment);
    }
}
