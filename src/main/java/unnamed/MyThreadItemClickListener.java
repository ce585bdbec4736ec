/*
 * Opens a tapped thread from the threads tab once the position is known to lie inside the loaded
 * list. When the list belongs to the logged-in user, it logs a tracking event. It then hands the
 * thread's special value, its thread id, -1 for the post id and a prefix-plus-id URL to
 * openThreadOrUrl.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import cn.brivovia.gamemanager.forum.fragment.MyThreadsFragment;
import cn.brivovia.gamemanager.forum.model.pojo.MyThread;

/**
 * 我的TAB的页面Item点击Listener
 * 
 * 
 */
public final class MyThreadItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	final MyThreadsFragment fragment;

	public MyThreadItemClickListener(MyThreadsFragment myThreadsFragment) {
		this.fragment = myThreadsFragment;
	}

	public final void onItemClick(AdapterView adapterview, View view, int i,
			long l) {
		// With no list, or a position past its end, the tap is ignored; e.g. with 10 threads,
		// positions 10 and up return early.
		if (MyThreadsFragment.getThreads(fragment) == null || i >= MyThreadsFragment.getThreads(fragment).size())
			return;
		AccountManager.getInstance().ensureInitialized();
		if (AccountUtil.getCurrentUserId() == MyThreadsFragment.getUserId(fragment))
			StatisticsTracker.getInstance().track("detail_activitie",
					(new StringBuilder("wdtz_tz")).toString(),
					(new StringBuilder()).toString(),
					(new StringBuilder()).toString());
		// The URL is the thread prefix with the tid appended, e.g. prefix P and tid 42 give P42.
		fragment.openThreadOrUrl(((MyThread) MyThreadsFragment.getThreads(fragment).get(i)).special, ((MyThread) MyThreadsFragment.getThreads(fragment).get(i)).tid, -1,
						(new StringBuilder())
								.append(MyThreadsFragment.getThreadBbsPrefix(fragment))
								.append(
										((MyThread) MyThreadsFragment
												.getThreads(fragment).get(i)).tid)
								.toString());
	}
}
