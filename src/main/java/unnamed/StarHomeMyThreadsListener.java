/*
 * Ready callback for the star home fragment. Once the wrapper reports it is ready, it opens
 * MyThreadsFragment with an empty argument bundle, so that screen gets no extra parameters.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.framework.adapter.BaseFragmentWrapper;
import cn.brivovia.gamemanager.forum.fragment.MyThreadsFragment;
import cn.brivovia.sns.user.star.StarHomeFragment;

/**
 * 打开论坛帖子列表
 */
public final class StarHomeMyThreadsListener implements BaseFragmentWrapper.ReadyCallback {

    final StarHomeFragment fragment;

    public StarHomeMyThreadsListener(StarHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReady() {
        fragment.startFragment(MyThreadsFragment.class, new Bundle());
    }
}
