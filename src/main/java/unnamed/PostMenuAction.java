/*
 * Runs the chosen post menu option after the menu dialog has been dismissed. Index 0 copies the
 * post text without HTML or BBCode tags. Index 1 reads the menu item list from the view tag, then
 * either confirms deletion of the post or starts the access check for the post's author.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.forum.fragment.PostsDetailFragment;

import java.util.ArrayList;

final class PostMenuAction implements DialogFactory.Callback
{
     final int index;
     final View view;

     final PostMenuItemListener owner;

    PostMenuAction(PostMenuItemListener owner, int index, View view)
    {
        this.owner = owner;

        this.index = index;
        this.view = view;
    }

    @Override
    public final void onDismissed()
    {
        if (this.index == 0) {
            AppUtils.copyText(ForumTextUtils.removeBbcodeTags(ForumTextUtils.stripHtmlTags(this.owner.post.message)), this.view.getContext());
            ToastUtil3.show(R.string.toast_copy_success);
        } else if (this.index == 1) {
            // Relies on the view tag being the list of ActionMenuItem. A value of 1 marks the
            // delete item built for the user's own post.
            if (((ActionMenuItem) ((ArrayList) this.view.getTag()).get(this.index)).value == 1) {
                PostsDetailFragment.showDeleteConfirm(this.owner.owner.fragment, this.owner.target.postPos, this.owner.gameId);
            } else if (!PostsDetailFragment.isTopBlocked(this.owner.owner.fragment)) {
                PostsDetailFragment.checkPostAccess(this.owner.owner.fragment, PostsDetailFragment.getThreadInfo(this.owner.owner.fragment).thread.tid, this.owner.post.pid, this.owner.target.authorId, this.owner.target.authorName, 0, 0);
            }
        }
    }
}
