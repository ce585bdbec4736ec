/*
 * A user centre action that, when run, asks the fragment it was built with to open the favourites
 * list.
 */
package unnamed;

import cn.brivovia.gamemanager.home.usercenter.fragment.UserCenterFragment;

/**
 * Opens the user's favourites.
 */
public final class CollectListAction implements UserCenterFragment.ActionCallback {
    private final UserCenterFragment fragment;

    public CollectListAction(UserCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        UserCenterFragment.openFavorites(fragment);
    }
}
