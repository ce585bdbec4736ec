/*
 * Receives the confirmation answer for the header's close-thread action. When bundle_data is 1 it
 * calls requestThreadAction with action 0, state 0 and fromHeader true.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

import unnamed.AuthorityChangeListener;

public class ThreadActionResultListener extends IResultListener {
    final AuthorityChangeListener owner;

    public ThreadActionResultListener(AuthorityChangeListener listener) {
        this.owner = listener;
    }

    @Override
    public void onResult(Bundle b) {
        if (b.getInt("bundle_data") == 1) {
            PostsDetailFragment.requestThreadAction(this.owner.fragment, 0, 0, 0, true, 0);
        }
    }
}
