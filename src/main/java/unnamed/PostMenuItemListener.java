/*
 * Carries the pressed post, its target and the game id from the long-press listener, and defers
 * handling the option until the menu dialog is dismissed.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.forum.model.pojo.Post;

final class PostMenuItemListener implements OnItemActionListener {
     final Post post;
     final ReplyTarget target;
     final int gameId;
     final PostLongClickListener owner;

    PostMenuItemListener(PostLongClickListener owner, Post post, ReplyTarget target, int gameId) {
        this.owner = owner;
        this.post = post;
        this.target = target;
        this.gameId = gameId;
    }

    @Override
    public final void onOptionSelected(DialogFactory dialog, Object obj, View view, int position) {
        // dismissWithCallback hands the position and view to PostMenuAction, whose onDismissed
        // does the work.
        dialog.dismissWithCallback(new PostMenuAction(this, position, view));
    }
}
