/*
 * Retry click on the other-forum screen. It reloads the forum's thread list for its fid, then
 * re-sends the forum info request with the fragment receiving the response.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.forum.fragment.OtherForumFragment;

public final class OtherForumRetryClickListener implements android.view.View.OnClickListener {
	final OtherForumFragment fragment;

	public OtherForumRetryClickListener(OtherForumFragment fragment) {
		this.fragment = fragment;
	}

	public final void onClick(View view) {
		// Both calls use the same fid, read from the fragment at click time.
		OtherForumFragment.getForumView(fragment).reloadThreads(-9999, "TYPE_TYPE_DEFAULT",
				0, OtherForumFragment.getFid(fragment));
		RequestSender.getInstance().sendRequest(
				RequestFactory.getForumInfoRequest(OtherForumFragment.getFid(fragment)),
				fragment);
	}
}
