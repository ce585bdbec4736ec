/*
 * Moves the friend list to the section for the letter chosen on the side bar.
 */
package unnamed;

import cn.brivovia.im.biz.common.widget.SideBar;
import cn.brivovia.im.biz.imhomefragment.FriendListFragment;

public final class SideBarLetterListener implements SideBar.OnLetterChangedListener {
    final FriendListFragment fragment;

    public SideBarLetterListener(FriendListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onLetterChanged(String s) {
        // The first side bar letter scrolls smoothly to the top; other letters jump straight to
        // their section.
        if (SideBar.LETTERS[0].equals(s)) {
            FriendListFragment.getListView(this.fragment).smoothScrollToPosition(0);
        } else if (FriendListFragment.getAdapter(this.fragment) != null) {
            int position = FriendListFragment.getAdapter(this.fragment).getPositionForSection(s.charAt(0));
            if (position != -1) {
                // One is added to the adapter's section position before selecting. A position of
                // -1, meaning no entry for the letter, leaves the list where it is.
                FriendListFragment.getListView(this.fragment).setSelection(position + 1);
            }
        }
    }
}
