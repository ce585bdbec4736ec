/*
 * Dispatches clicks inside the posts detail list by view id, using a ReplyTarget read from the
 * clicked view's tag. Views without a tag are ignored. One pair of ids opens the author's user
 * home and records stats. A second pair records the view's screen location and calls
 * checkPostAccess. Another id opens the forum post list through a message, and the last toggles
 * comment expansion. The location stored here is read later by PostsDetailKeyboardListener to
 * scroll the list once the keyboard opens.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.gamemanager.forum.fragment.PostsDetailFragment;
import cn.brivovia.gamemanager.forum.model.pojo.Post;
import cn.brivovia.library.uilib.generic.PtrListView;

public final class PostsDetailItemClickListener implements View.OnClickListener {
    final PostsDetailFragment fragment;

    public PostsDetailItemClickListener(PostsDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        ReplyTarget target = (ReplyTarget) view.getTag();
        if (target != null) {
            // The index is -1 for the thread itself; otherwise it indexes the fragment's post
            // list.
            int postIndex = target.position;
            switch (view.getId()) {
                case R.id.btn_toolbar_more /* 2131427784 */:
                case R.id.header_animator /* 2131428503 */:
                    // A -1 index takes the thread's author; any other value takes the author of
                    // that post.
                    int authorUcid = postIndex == -1 ? PostsDetailFragment.getThreadInfo(this.fragment).thread.author : PostsDetailFragment.getPostList(this.fragment).get(postIndex).author;
                    AccountManager.getInstance().getAccountInfo();
                    // Stats are recorded only when the clicked author is the current user. The key
                    // depends on whether fromType is 27, 28 or any other value.
                    if (AccountUtil.getUcid() == authorUcid) {
                        if (PostsDetailFragment.getFromType(this.fragment) == 27) {
                            StatisticsTracker.getInstance().addStat("detail_myhome", "wdzy_all_wdzy_wdtz", "", "");
                        } else if (PostsDetailFragment.getFromType(this.fragment) == 28) {
                            StatisticsTracker.getInstance().addStat("detail_myhome", "wdzy_all_tdzy_tdtz", "", "");
                        } else {
                            StatisticsTracker.getInstance().addStat("detail_myhome", "wdzy_all_grzx_wdsc", "", "");
                        }
                    }
                    // The user home opens whether or not the author is the current user.
                    FriendNavigator.openUserHome(authorUcid, PostsDetailFragment.getFromType(this.fragment), null, null);
                    // Threads without forum info record no zone stat.
                    if (PostsDetailFragment.getThreadInfo(this.fragment).forum != null) {
                        StatisticsTracker.getInstance().addStatNoExtra("btn_viewzone", PostsDetailFragment.getStatPrefix(this.fragment) + "tzxqy_all", String.valueOf(PostsDetailFragment.getThreadInfo(this.fragment).forum.gameId));
                    }
                    return;
                case R.id.thread_item_l /* 2131427819 */:
                case R.id.layout_hot_comments /* 2131427905 */:
                    PostsDetailFragment.setAnimatedView(this.fragment, view);
                    // A fresh two-int buffer receives the view's on-screen x and y.
                    // PostsDetailKeyboardListener reads y and then clears the buffer.
                    PostsDetailFragment.setLocationBuffer(this.fragment, new int[2]);
                    view.getLocationOnScreen(PostsDetailFragment.getLocationBuffer(this.fragment));
                    PostsDetailFragment.getListView(this.fragment);
                    PtrListView.emptyHook();
                    // The animated view and location are recorded even when isTopBlocked is true;
                    // only the access check is skipped.
                    if (!PostsDetailFragment.isTopBlocked(this.fragment)) {
                        Post post = PostsDetailFragment.getPostList(this.fragment).get(postIndex);
                        // Author id, name and comment id come from the tapped ReplyTarget, not
                        // from the post.
                        PostsDetailFragment.checkPostAccess(this.fragment, PostsDetailFragment.getThreadInfo(this.fragment).thread.tid, post.pid, target.authorUcid, target.authorName, target.commentId, postIndex);
                        return;
                    }
                    return;
                case R.id.thread_item_l2 /* 2131427865 */:
                    int gameId = PostsDetailFragment.getGameIdOf(this.fragment);
                    // The stat is recorded only for a positive game id, but the bundle is sent
                    // either way.
                    if (gameId > 0) {
                        StatisticsTracker.getInstance().addStat("btn_bbs", "tzxqy_all", String.valueOf(gameId), "");
                    }
                    Bundle bundle = new Bundle();
                    bundle.putInt("gameId", gameId);
                    // When the thread has no forum, starUcid falls back to 0 and fid to -1.
                    bundle.putInt("starUcid", PostsDetailFragment.getThreadInfo(this.fragment).forum != null ? PostsDetailFragment.getThreadInfo(this.fragment).forum.starUcid : 0);
                    bundle.putInt("fid", PostsDetailFragment.getThreadInfo(this.fragment).forum != null ? PostsDetailFragment.getThreadInfo(this.fragment).forum.fid : -1);
                    this.fragment.sendMessage("forum_open_post_list", bundle);
                    return;
                case R.id.post_comment_more /* 2131427911 */:
                    PostsDetailFragment.toggleCommentExpanded(this.fragment, target);
                    return;
                default:
                    return;
            }
        }
    }
}
