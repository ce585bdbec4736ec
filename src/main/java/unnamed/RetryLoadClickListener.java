/*
 * Retry click for one my-threads tab. It puts that tab's state view into loading, then re-sends
 * the stored request with the fragment receiving the response.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.forum.fragment.MyThreadsFragment;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

public final class RetryLoadClickListener implements android.view.View.OnClickListener {
	final MyThreadsFragment fragment;
	/**
	 * position indexes the fragment's state views, so it must be a valid tab index.
	 */
	final int position;
	/**
	 * The same Request object is sent again on every click.
	 */
	final Request request;

	public RetryLoadClickListener(MyThreadsFragment fragment, int position,
			Request request) {
		this.fragment = fragment;
		this.position = position;
		this.request = request;
	}

	public final void onClick(View view) {
		MyThreadsFragment.getStateViews(fragment)[position]
				.setState(NGStateView.ContentState.LOADING);
		RequestSender.getInstance().sendRequest(request, fragment);
	}
}
