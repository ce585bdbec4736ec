/*
 * Opens the tapped favourite after logging a tracking event. It passes the row's special value,
 * its thread id, -1 for the post id, and a URL to openThreadOrUrl; the URL is the favourite prefix
 * followed by the thread id.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import cn.brivovia.gamemanager.forum.fragment.MyThreadsFragment;
import cn.brivovia.gamemanager.forum.model.pojo.MyFavoriteThread;

public final class MyFavoriteItemClickListener implements
		android.widget.AdapterView.OnItemClickListener {
	final MyThreadsFragment fragment;

	public MyFavoriteItemClickListener(MyThreadsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView adapterview, View view, int i,
			long l) {
		StatisticsTracker
				.getInstance()
				.track(
						"detail_activitie",
						(new StringBuilder("wdtz_sc")).toString(),
						(new StringBuilder()).toString(),
						(new StringBuilder()).toString());

		// Position i indexes the favourites list directly. For example, prefix P and tid 42 give
		// the URL P42.
		fragment.openThreadOrUrl(
				((MyFavoriteThread) MyThreadsFragment.getFavorites(fragment)
						.get(i)).special,
				((MyFavoriteThread) MyThreadsFragment.getFavorites(fragment)
						.get(i)).tid, -1, (new StringBuilder())
						.append(MyThreadsFragment
								.getFavoriteBbsPrefix(fragment))
						.append(((MyFavoriteThread) MyThreadsFragment
								.getFavorites(fragment).get(i)).tid).toString());
	}
}
