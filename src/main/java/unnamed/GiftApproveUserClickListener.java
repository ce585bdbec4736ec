/*
 * Holds one gift approval. When its name span is tapped, it builds the arguments and starts the
 * guild business card fragment through the framework environment.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.guild.biz.management.todo.model.GiftApproveInfo;
import cn.brivovia.guild.biz.management.todo.widget.ApproveItemView;
import cn.brivovia.im.biz.group.fragment.GuildBusinessCardFragment;

/**
 * Tapping the applicant's name in a gift approval row opens their guild business card.
 */
public final class GiftApproveUserClickListener implements LinkSpan.SpanClickListener {
    final ApproveItemView itemView;
    final GiftApproveInfo info;

    public GiftApproveUserClickListener(ApproveItemView itemView, GiftApproveInfo info) {
        this.itemView = itemView;
        this.info = info;
    }

    @Override
    public final void onSpanClick() {
        Bundle bundle = new Bundle();
        // The card fragment gets the applicant's user id as a long under the key ucid.
        bundle.putLong("ucid", info.userId);
        FrameworkFacade.getInstance().getEnvironment().startFragment(GuildBusinessCardFragment.class.getName(), bundle);
    }
}
