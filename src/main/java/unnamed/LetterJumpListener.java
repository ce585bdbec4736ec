package unnamed;

import cn.brivovia.im.biz.common.widget.SideBar;
import cn.brivovia.im.biz.friend.fragment.ChooseFriendFragment;

/**
 * A letter touched on the index of the friend picker moves the list to the first friend under
 * it (the first entry to the top).
 */
public final class LetterJumpListener implements SideBar.OnLetterChangedListener {
    final ChooseFriendFragment fragment;

    public LetterJumpListener(ChooseFriendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onLetterChanged(String s) {
        if (SideBar.LETTERS[0].equals(s)) {
            ChooseFriendFragment.getFriendListView(fragment).setSelection(0);
        } else if (ChooseFriendFragment.getAdapter(fragment) != null) {
            int position = ChooseFriendFragment.getAdapter(fragment).getPositionForSection(s.charAt(0));
            if (position != -1) {
                ChooseFriendFragment.getFriendListView(fragment).setSelection(position);
            }
        }
    }
}
