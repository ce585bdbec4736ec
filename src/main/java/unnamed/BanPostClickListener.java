/*
 * Handles the ban button on a single post. The view tag must be the Post, and its banned flag
 * decides between lifting the ban at once and opening the duration popup.
 */
package unnamed;

import android.view.View;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.forum.fragment.PostsDetailFragment;
import cn.brivovia.gamemanager.forum.model.pojo.Post;

/**
 * 禁言点击事件
 */
public final class BanPostClickListener implements View.OnClickListener {
    final PostsDetailFragment fragment;

    public BanPostClickListener(PostsDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        Post post;
        Object tag = view.getTag();
        // A view whose tag is not a Post is ignored and nothing is logged.
        if ((tag instanceof Post) && (post = (Post) tag) != null) {
            // A banned value of 1 sends the lift request immediately. It passes false as the fifth
            // argument, where the thread management menu passes true.
            if (post.banned == 1) {
                PostsDetailFragment.requestThreadAction(this.fragment, 2, 1, 0, false, post.author);
                StatisticsTracker.getInstance().trackAction("btn_manageitem", PostsDetailFragment.getStatPrefix(this.fragment) + "tzxqy_glpl_qxjy");
                return;
            }
            // Any other banned value opens the duration popup for the post's author, titled from
            // dialog_title_ban.
            PostsDetailFragment.showPopupMenu(this.fragment, BrivoViaClientApplication.getInstance().getResources().getString(R.string.dialog_title_ban), 2, false, post.author);
            StatisticsTracker.getInstance().trackAction("btn_manageitem", PostsDetailFragment.getStatPrefix(this.fragment) + "tzxqy_glpl_jy");
        }
    }
}
