/*
 * Holds the long-pressed post, its post-list index and the game id. When a menu option is picked,
 * it registers a PostMenuActionCallback on the dialog with the picked index and anchor view.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.forum.model.pojo.Post;

final class PostItemMenuItemListener implements OnItemActionListener {
    final PostItemLongClickListener parent;
    final Post post;
    final int position;
    final int gameId;

    PostItemMenuItemListener(PostItemLongClickListener parent, Post post, int position, int gameId) {
        this.parent = parent;
        this.post = post;
        this.position = position;
        this.gameId = gameId;
    }

    @Override // unnamed.OnItemActionListener
    public final void onOptionSelected(DialogFactory dialog, Object options, View anchor, int menuIndex) {
        // Nothing runs here. The callback set on the dialog performs the action later, using this
        // object's post, index and game id.
        dialog.setCallback(new PostMenuActionCallback(this, menuIndex, anchor));
    }
}
