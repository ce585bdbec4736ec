/*
 * Once the fragment wrapper reports ready, opens MyThreadsFragment from the detail fragment with
 * an empty argument bundle.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.framework.adapter.BaseFragmentWrapper;
import cn.brivovia.gamemanager.forum.fragment.MyThreadsFragment;
import cn.brivovia.gamemanager.forum.fragment.PostsDetailFragment;

public final class MyThreadsOpener implements BaseFragmentWrapper.ReadyCallback {
    final PostsDetailFragment fragment;

    public MyThreadsOpener(PostsDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReady() {
        // Nothing from the current thread is passed on.
        fragment.startFragment(MyThreadsFragment.class, new Bundle());
    }
}
