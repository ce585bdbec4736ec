/*
 * Acts on the long-press menu for a comment inside a post. Position 0 copies the comment whose cid
 * matches the target, and position 1 starts the access check for replying to it. The dialog is
 * dismissed in every case.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.forum.fragment.PostsDetailFragment;
import cn.brivovia.gamemanager.forum.model.pojo.Comment;
import cn.brivovia.gamemanager.forum.model.pojo.Post;

import java.util.ArrayList;

final class CommentMenuListener implements OnItemActionListener
{
     final Post post;
     /**
      * Holds the pressed comment's id and author; a commentId of 0 disables copying.
      */
     final ReplyTarget target;

     final PostLongClickListener owner;

    CommentMenuListener(PostLongClickListener owner, Post post, ReplyTarget target)
    {
        this.owner = owner;

        this.post = post;
        this.target = target;
    }

    @Override
    public final void onOptionSelected(DialogFactory dialog, Object obj, View view, int position)
    {
        int i = 0;
        if (position == 0) {
            ArrayList<Comment> arrayList = this.post.commentList;
            // Nothing is copied when the post has no comments or the target has no comment id.
            if (arrayList != null && arrayList.size() > 0 && this.target.commentId != 0) {
                // A linear search that stops at the first matching cid, so with duplicate ids only
                // the earliest is copied. No match copies nothing and shows no toast.
                while (true) {
                    int i2 = i;
                    if (i2 >= arrayList.size()) {
                        break;
                    } else if (arrayList.get(i2).cid == this.target.commentId) {
                        // HTML tags are stripped first, then BBCode tags, before the text is
                        // copied.
                        AppUtils.copyText(ForumTextUtils.removeBbcodeTags(ForumTextUtils.stripHtmlTags(arrayList.get(i2).message)), view.getContext());
                        ToastUtil3.show(R.string.toast_copy_success);
                        break;
                    } else {
                        i = i2 + 1;
                    }
                }
            }
        } else if (position == 1 && !PostsDetailFragment.isTopBlocked(this.owner.fragment)) {
            PostsDetailFragment.checkPostAccess(this.owner.fragment, PostsDetailFragment.getThreadInfo(this.owner.fragment).thread.tid, this.post.pid, this.target.authorId, this.target.authorName, this.target.commentId, 0);
        }
        // Any position, including ones beyond 1, closes the dialog.
        dialog.dismiss();
    }
}
