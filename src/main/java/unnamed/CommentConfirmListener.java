/*
 * Menu item listener for the long-press menu: selecting it forwards the owning long-click
 * listener's comment and topic to onDeleteClick.
 */
package unnamed;

import cn.brivovia.sns.feed.topiclist.widget.TopicCommentsLayout;

final class CommentConfirmListener implements MenuItem.MenuItemListener {
    final CommentLongClickListener owner;

    CommentConfirmListener(CommentLongClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onSelected(MenuItem item) {
        TopicCommentsLayout.getActionListener(owner.layout).onDeleteClick(owner.comment, owner.info);
    }
}
