package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.R;
import cn.brivovia.gamemanager.forum.fragment.PostsDetailFragment;
import cn.brivovia.gamemanager.forum.model.pojo.Post;

/**
 * A manager's ban button on a reply (the reply is the view's tag): a banned author is unbanned at
 * once; otherwise the ban dialog asks for how long.
 */
public final class PostMoreClickListener implements View.OnClickListener {
    final PostsDetailFragment fragment;

    public PostMoreClickListener(PostsDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        Object tag = view.getTag();
        if (!(tag instanceof Post)) {
            return;
        }
        Post post = (Post) tag;
        if (post.banned == 1) {
            PostsDetailFragment.requestThreadAction(fragment, 2, 1, 0, false, post.author);
        } else {
            String title = fragment.getString(R.string.dialog_title_ban) + fragment.getString(R.string.colon);
            PostsDetailFragment.showPopupMenu(fragment, title, 2, false, post.author);
        }
    }
}
