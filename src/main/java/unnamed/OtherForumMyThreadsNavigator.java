/*
 * Ready callback that starts MyThreadsFragment from the other-forum fragment once the wrapper
 * reports ready. It passes an empty Bundle, so no arguments are given.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.framework.adapter.BaseFragmentWrapper;
import cn.brivovia.gamemanager.forum.fragment.MyThreadsFragment;
import cn.brivovia.gamemanager.forum.fragment.OtherForumFragment;

public final class OtherForumMyThreadsNavigator implements BaseFragmentWrapper.ReadyCallback {

	public OtherForumMyThreadsNavigator(OtherForumFragment otherforumfragment) {
		fragment = otherforumfragment;
	}

	@Override
	public final void onReady() {
		fragment.startFragment(MyThreadsFragment.class, new Bundle());
	}

	final OtherForumFragment fragment;
}
