/*
 * Opens a tapped reply. When the list belongs to the logged-in user, it first logs a tracking
 * event. It then fills the reply URL template and passes the reply's special value, thread id and
 * post id to openThreadOrUrl.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import cn.brivovia.gamemanager.forum.fragment.MyThreadsFragment;
import cn.brivovia.gamemanager.forum.model.pojo.MyReply;

/**
 * 打开我的回复Click的事件
 * 
 * 
 */
public final class MyReplyItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	final MyThreadsFragment fragment;

	public MyReplyItemClickListener(MyThreadsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView adapterview, View view, int i,
			long l) {
		// The account manager is initialised before the current user id is read and compared.
		AccountManager.getInstance().ensureInitialized();
		if (AccountUtil.getCurrentUserId() == MyThreadsFragment
				.getUserId(fragment))
			StatisticsTracker
					.getInstance()
					.track("detail_activitie",
							(new StringBuilder("wdtz_hf")).toString(),
							(new StringBuilder()).toString(),
							(new StringBuilder()).toString());
		String replyBbsPrefix = MyThreadsFragment.getReplyBbsPrefix(fragment);
		// Replaces the {replyId} and {topicId} placeholders with the row's pid and tid. For
		// example, pid 5 and tid 9 turn ".../{replyId}/{topicId}" into ".../5/9".
		replyBbsPrefix = replyBbsPrefix.replace("{replyId}", ""
				+ ((MyReply) MyThreadsFragment.getReplies(fragment).get(i)).pid).replace("{topicId}", ""
				+ ((MyReply) MyThreadsFragment.getReplies(fragment).get(i)).tid);
		fragment.openThreadOrUrl(((MyReply) MyThreadsFragment.getReplies(fragment).get(i)).special,
						((MyReply) MyThreadsFragment.getReplies(fragment).get(i)).tid,
						((MyReply) MyThreadsFragment.getReplies(fragment).get(i)).pid, replyBbsPrefix);
	}
}
