/*
 * Builds the long-press menu for a post body or one of its comments. The view tag must be a
 * ReplyTarget whose postPos indexes the fragment's post list, and the view id chooses the menu.
 * PostMenuItemListener or CommentMenuListener then handles the chosen option, reaching the
 * fragment through this instance.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.forum.fragment.PostsDetailFragment;
import cn.brivovia.gamemanager.forum.model.pojo.Post;

import java.util.ArrayList;

public final class PostLongClickListener implements View.OnLongClickListener {
    final PostsDetailFragment fragment;

    public PostLongClickListener(PostsDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onLongClick(View view) {
        // A tag of another type throws ClassCastException. A missing tag returns false, so the
        // long press is not consumed.
        ReplyTarget tag = (ReplyTarget) view.getTag();
        if (tag == null) {
            return false;
        }
        int gameIdOf = PostsDetailFragment.getGameIdOf(this.fragment);
        // postPos must lie inside the list; a null entry returns false, leaving the press
        // unconsumed.
        Post post = PostsDetailFragment.getPostList(this.fragment).get(tag.postPos);
        if (post == null) {
            return false;
        }

        switch (view.getId()) {
            case R.id.parent_view:
                // Sets a keyed tag on the pressed view before the menu opens.
                view.setTag(R.id.postPos, Boolean.valueOf(true));
                ArrayList<ActionMenuItem> arrayList = new ArrayList<ActionMenuItem>();
                // Copy is always first, with value 0, so position 0 means copy in both option
                // listeners.
                arrayList.add(new ActionMenuItem(fragment.getString(R.string.menu_copy), 0, true));
                AccountManager.getInstance().getCurrentAccount();
                // Comparing the author with the current uid chooses delete or blacklist as the
                // second item.
                boolean z = tag.authorId == AccountUtil.getUid();
                // True when the post has no comments; only then is the delete item built with true
                // as its third argument. Example: the user's own post with 2 comments gets delete
                // with false.
                boolean z2 = post.commentList == null || post.commentList.size() <= 0;
                if (z) {
                    // Delete carries value 1, which PostMenuAction checks to tell it apart from
                    // blacklist at the same position.
                    arrayList.add(new ActionMenuItem(fragment.getString(R.string.menu_delete), 1, z2));
                } else {
                    arrayList.add(new ActionMenuItem(fragment.getString(R.string.menu_blacklist), 0, true));
                }
                ActionMenuAdapter menuAdapter = new ActionMenuAdapter(fragment.getActivity(), arrayList);
                ViewHelper.showOptionDialog(fragment.getActivity(), menuAdapter, new PostMenuItemListener(this, post, tag, gameIdOf));
                return true;
            case R.id.comment_item:
                ArrayList<ActionMenuItem> arrayList2 = new ArrayList<ActionMenuItem>();
                arrayList2.add(new ActionMenuItem(fragment.getString(R.string.menu_copy), 0, true));
                AccountManager.getInstance().getCurrentAccount();
                // The user's own comment gets only the copy item.
                if (tag.authorId != AccountUtil.getUid()) {
                    arrayList2.add(new ActionMenuItem(fragment.getString(R.string.menu_blacklist), 0, true));
                }
                ActionMenuAdapter commentMenuAdapter = new ActionMenuAdapter(fragment.getActivity(), arrayList2);
                ViewHelper.showOptionDialog(fragment.getActivity(), commentMenuAdapter, new CommentMenuListener(this, post, tag));
                return true;
            // Other view ids are not handled and leave the press unconsumed.
            default:
                return false;
        }
    }
}
