package unnamed;

import cn.brivovia.gamemanager.game.mygame.MyTreasureFragment;
import cn.brivovia.gamemanager.home.usercenter.fragment.UserCenterFragment;

/**
 * Opens the user's treasure box.
 */
public final class TreasureAction implements UserCenterFragment.ActionCallback {
    private final UserCenterFragment fragment;

    public TreasureAction(UserCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.startFragment(MyTreasureFragment.class, null);
    }
}
