/*
 * Writes an expandable message's new state back to its Post, found by the position in the
 * ReplyTarget tag that PostListAdapter sets on the message layout, so the state survives row
 * recycling; views without a tag are ignored.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.forum.model.pojo.Post;
import cn.brivovia.library.uilib.generic.ExpandableTextView;

final class ReplyExpandHandler implements ExpandableTextView.ExpandListener {

    final PostListAdapter owner;

    ReplyExpandHandler(PostListAdapter adapter) {
        owner = adapter;
    }

    @Override
    public void onExpandStateChanged(View v, int state) {
        ReplyTarget replyTarget = (ReplyTarget) v.getTag();
        if (replyTarget != null) {
            Post post = owner.posts.get(replyTarget.position);
            if (post != null) {
                post.replyContentExpandState = state;
            }
        }
    }
}
