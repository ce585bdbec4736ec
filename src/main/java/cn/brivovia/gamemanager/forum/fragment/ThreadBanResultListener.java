/*
 * Receives the confirmation answer for deleting the whole thread. When bundle_data is 1 it calls
 * requestDelete with isThread true, the current user, the thread's forum id and threadId; the pid
 * of 0 goes unused on that path.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

import unnamed.AuthorityChangeListener;

public class ThreadBanResultListener extends IResultListener {
    final AuthorityChangeListener owner;

    public ThreadBanResultListener(AuthorityChangeListener listener) {
        this.owner = listener;
    }

    @Override
    public void onResult(Bundle b) {
        if (b.getInt("bundle_data") == 1) {
            PostsDetailFragment.requestDelete(this.owner.fragment, true, this.owner.fragment.getUserId(), PostsDetailFragment.getThreadInfo(this.owner.fragment).forum.fid,
                    this.owner.fragment.threadId, 0);
        }
    }
}
