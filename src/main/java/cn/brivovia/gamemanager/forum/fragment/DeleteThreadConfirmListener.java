/*
 * Turns the OK of a delete-thread confirmation into a delete request for the page's thread.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

import unnamed.AuthorityChangeListener;

/**
 * The manager's confirmation of the panel's second action (delete the thread): an OK deletes it.
 */
public final class DeleteThreadConfirmListener extends IResultListener {
    final AuthorityChangeListener listener;

    public DeleteThreadConfirmListener(AuthorityChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(Bundle bundle) {
        // 1 is the OK; other values or no bundle leave the thread alone.
        if (bundle != null && bundle.getInt("bundle_data") == 1) {
            PostsDetailFragment fragment = listener.fragment;
            // Unlike reply deletion, nothing is sent until the thread info, which holds the forum
            // id, has loaded.
            if (PostsDetailFragment.getThreadInfo(fragment) != null) {
                // true with the page's threadId and reply id 0, against false with a post's ids in
                // DeletePostConfirmListener.
                PostsDetailFragment.requestDelete(fragment, true, fragment.getUserId(),
                        PostsDetailFragment.getThreadInfo(fragment).forum.fid, fragment.threadId, 0);
            }
        }
    }
}
