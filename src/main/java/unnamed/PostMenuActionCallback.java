/*
 * Runs the picked post menu action. Index 0 copies the post's message as text and shows a success
 * toast. Index 1 checks the menu item stored in the anchor view's tag and then either opens the
 * delete confirmation or calls checkPostAccess. Any other index does nothing.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.forum.fragment.PostsDetailFragment;

import java.util.ArrayList;

final class PostMenuActionCallback implements DialogFactory.Callback {
    final PostItemMenuItemListener parent;
    final int menuIndex;
    final View anchorView;

    PostMenuActionCallback(PostItemMenuItemListener parent, int menuIndex, View anchorView) {
        this.parent = parent;
        this.menuIndex = menuIndex;
        this.anchorView = anchorView;
    }

    @Override // unnamed.DialogFactory.Callback
    public final void onMenuAction() {
        if (this.menuIndex == 0) {
            // HTML tags are stripped first and BBCode tags removed second. The result is copied
            // using the anchor view's context.
            AppUtils.copyText(ForumTextUtils.removeBbcodeTags(ForumTextUtils.stripHtmlTags(this.parent.post.message)), this.anchorView.getContext());
            ToastUtil3.showToastRes(R.string.forum_copy_success);
        } else if (this.menuIndex == 1) {
            // The anchor's tag must be an ArrayList of ActionMenuItem. An entry at index 1 with
            // value 1 opens the delete confirmation; any other value takes the access-check path.
            if (((ActionMenuItem) ((ArrayList) this.anchorView.getTag()).get(this.menuIndex)).value == 1) {
                PostsDetailFragment.showDeleteConfirm(this.parent.parent.fragment, this.parent.position, this.parent.gameId);
            } else if (!PostsDetailFragment.isTopBlocked(this.parent.parent.fragment)) {
                // Passes the thread id, post id, the post's author id and name, and 0 for both the
                // comment id and the index. Nothing happens while isTopBlocked is true.
                PostsDetailFragment.checkPostAccess(this.parent.parent.fragment, PostsDetailFragment.getThreadInfo(this.parent.parent.fragment).thread.tid, this.parent.post.pid, this.parent.post.author, this.parent.post.authorName, 0, 0);
            }
        }
    }
}
