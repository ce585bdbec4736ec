/*
 * Toggles the post order through switchOrder, then reports a btn_order stat event. The event
 * carries the fragment's stat prefix followed by tzxqy_ztbt, plus po.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.forum.fragment.PostsDetailFragment;
import cn.brivovia.library.stat.StatInfo;

public final class PostsDetailOrderClickListener implements android.view.View.OnClickListener {
	final PostsDetailFragment fragment;

	public PostsDetailOrderClickListener(PostsDetailFragment postsdetailfragment) {
		fragment = postsdetailfragment;
	}

	public final void onClick(View view) {
		// The order switches before the event is reported.
		fragment.switchOrder();
		StatInfo statinfo = new StatInfo();
		statinfo.action = "btn_order";
		statinfo.a1 = (new StringBuilder())
				.append(PostsDetailFragment.getStatPrefix(fragment))
				.append("tzxqy_ztbt").toString();
		statinfo.a2 = "po";
		ShareHelper.report(statinfo);
	}
}
