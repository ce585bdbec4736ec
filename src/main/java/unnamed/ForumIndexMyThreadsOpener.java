/*
 * Ready callback for the forum index page. When the wrapper reports it is ready, it starts
 * MyThreadsFragment from the index fragment, passing an empty argument Bundle.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.framework.adapter.BaseFragmentWrapper;
import cn.brivovia.gamemanager.forum.fragment.ForumIndexWebPageFragment;
import cn.brivovia.gamemanager.forum.fragment.MyThreadsFragment;

public final class ForumIndexMyThreadsOpener implements BaseFragmentWrapper.ReadyCallback {
    final ForumIndexWebPageFragment fragment;

    public ForumIndexMyThreadsOpener(ForumIndexWebPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReady() {
        this.fragment.startFragment(MyThreadsFragment.class, new Bundle());
    }
}
