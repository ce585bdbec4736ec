/*
 * Builds and shows an action menu when a post row in the posts detail list is long-pressed. The
 * list position is turned into an index into the fragment's post list by subtracting header rows.
 * For a post with a non-zero pid, the menu holds a copy entry and then either a delete entry (for
 * the post's author) or a reply entry. A PostItemMenuItemListener carries the chosen post, its
 * index and the game id into the option dialog.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import cn.brivovia.gamemanager.forum.fragment.PostsDetailFragment;
import cn.brivovia.gamemanager.forum.model.pojo.Post;

import java.util.ArrayList;

public final class PostItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final PostsDetailFragment fragment;

    public PostItemLongClickListener(PostsDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.widget.AdapterView.OnItemLongClickListener
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Header views take the first list positions. With one header, position 2 maps to post
        // index 1, and a long-press on the header gives -1, which is ignored.
        int adjustedIndex = position - PostsDetailFragment.getListView(this.fragment).listView.getHeaderViewsCount();
        if (adjustedIndex >= 0) {
            Post selectedPost = PostsDetailFragment.getPostList(this.fragment).get(adjustedIndex);
            // A null post or one with pid 0 gets no menu.
            if (selectedPost != null && selectedPost.pid != 0) {
                int gameId = PostsDetailFragment.getGameIdOf(this.fragment);
                ArrayList<ActionMenuItem> menuItems = new ArrayList<>();
                menuItems.add(new ActionMenuItem(this.fragment.getString(R.string.forum_menu_copy), 0, true));
                int postAuthor = selectedPost.author;
                AccountManager.getInstance().getAccountInfo();
                // The post counts as the user's own when its author id equals the current
                // account's ucid.
                boolean isAuthor = postAuthor == AccountUtil.getUcid();
                boolean hasNoComments = selectedPost.commentList == null || selectedPost.commentList.size() <= 0;
                if (isAuthor) {
                    // Delete is built with 1 as its second argument, where copy and reply use 0.
                    // Its third argument is true only when the post has no comments: a null or
                    // empty list.
                    menuItems.add(new ActionMenuItem(this.fragment.getString(R.string.forum_delete), 1, hasNoComments));
                } else {
                    menuItems.add(new ActionMenuItem(this.fragment.getString(R.string.forum_action_reply), 0, true));
                }

                ActionMenuAdapter adapter = new ActionMenuAdapter(this.fragment.getActivity(), menuItems);
                PostItemMenuItemListener listener = new PostItemMenuItemListener(this, selectedPost, adjustedIndex, gameId);
                ViewHelper.showOptionDialog(this.fragment.getActivity(), adapter, listener);
            }
            // Both branches return false, so the long-press is never reported as consumed.
            return false;
        }
        return false;
    }
}
