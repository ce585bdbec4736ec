/*
 * Click listener for the applicant-name link; it opens that applicant's home page by user id,
 * passing 0 and nulls for the other arguments.
 */
package unnamed;

import cn.brivovia.guild.biz.management.todo.JoinGuildApproveBatchListFragment;
import cn.brivovia.guild.biz.management.todo.model.JoinGuildApproveInfo;

// 点击申请人名称打开其主页
public final class JoinUserNameClick implements LinkSpan.SpanClickListener {
	final JoinGuildApproveBatchListFragment fragment;
	final JoinGuildApproveInfo approveInfo;
	/**
	 * Package-private, so only code in this package, such as the join approval adapter, can create
	 * it.
	 */
	JoinUserNameClick(JoinGuildApproveBatchListFragment fragment,
			JoinGuildApproveInfo approveInfo) {
		this.fragment = fragment;
		this.approveInfo = approveInfo;
	}

	@Override
	public void onSpanClick() {
        FriendNavigator.openUserHome(approveInfo.userId,
                0, null,
                null);
	}
}
