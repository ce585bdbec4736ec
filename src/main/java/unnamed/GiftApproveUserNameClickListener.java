/*
 * Span click handler for a user name in the gift-approval list. On click it builds a new bundle
 * with the row's userId under "ucid". It then asks the framework environment to start
 * GuildBusinessCardFragment with that bundle.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.guild.biz.management.todo.GiftApproveBatchListFragment;
import cn.brivovia.guild.biz.management.todo.model.GiftApproveInfo;
import cn.brivovia.im.biz.group.fragment.GuildBusinessCardFragment;

public final class GiftApproveUserNameClickListener implements LinkSpan.SpanClickListener {
	final GiftApproveBatchListFragment fragment;
	final GiftApproveInfo info;
	
	GiftApproveUserNameClickListener(GiftApproveBatchListFragment fragment, GiftApproveInfo info) {
		this.fragment = fragment;
		this.info = info;
	}
	
	@Override
	public final void onSpanClick() {
		Bundle bundle = new Bundle();
		bundle.putLong("ucid", info.userId);
		FrameworkFacade.getInstance().getEnvironment().startFragment(GuildBusinessCardFragment.class.getName(), bundle);
	}
}
