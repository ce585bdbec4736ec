package cn.brivovia.gamemanager.forum.fragment;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

import unnamed.AuthorityChangeListener;

/**
 * The manager's confirmation of the panel's first action (close the thread): an OK sends it.
 */
public final class CloseThreadConfirmListener extends IResultListener {
    final AuthorityChangeListener listener;

    public CloseThreadConfirmListener(AuthorityChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(Bundle bundle) {
        if (bundle != null && bundle.getInt("bundle_data") == 1) {
            PostsDetailFragment.requestThreadAction(listener.fragment, 0, 0, 0, true, 0);
        }
    }
}
