/*
 * Holds one join-guild approval. When the linked name span is tapped, it sends the navigator to
 * that applicant's home by user id.
 */
package unnamed;

import cn.brivovia.guild.biz.management.todo.model.JoinGuildApproveInfo;
import cn.brivovia.guild.biz.management.todo.widget.ApproveItemView;

/**
 * Tapping the applicant's name in an approval row opens their home page.
 */
public final class GiftApproveItemClickListener implements LinkSpan.SpanClickListener {
    final ApproveItemView itemView;
    final JoinGuildApproveInfo approveInfo;

    public GiftApproveItemClickListener(ApproveItemView itemView, JoinGuildApproveInfo approveInfo) {
        this.itemView = itemView;
        this.approveInfo = approveInfo;
    }

    @Override
    public final void onSpanClick() {
        FriendNavigator.openUserHome(approveInfo.userId, 0, null, null);
    }
}
