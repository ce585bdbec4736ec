package unnamed;

import cn.brivovia.im.biz.group.fragment.GamePlayerGroupListFragment;

/**
 * The login that the game player group list asks for (to join, open or create a group); the
 * login page shows its own outcome, and the list stays for the user to tap again.
 */
public final class FloatTipCallback extends LoginCallback {
    final GamePlayerGroupListFragment fragment;

    public FloatTipCallback(GamePlayerGroupListFragment fragment, LoginRequest request) {
        super(fragment, request);
        this.fragment = fragment;
    }
}
