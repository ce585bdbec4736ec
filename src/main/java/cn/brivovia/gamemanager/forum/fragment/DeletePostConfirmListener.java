/*
 * Turns the OK of a delete-reply confirmation into a delete request on the post's detail page.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.os.Bundle;

import cn.brivovia.gamemanager.forum.model.pojo.Post;
import cn.brivovia.genericframework.basic.IResultListener;

import unnamed.DeletePostClickListener;

/**
 * The manager's confirmation of deleting a reply: an OK deletes it.
 */
public final class DeletePostConfirmListener extends IResultListener {
    final DeletePostClickListener listener;
    final Post post;

    public DeletePostConfirmListener(DeletePostClickListener listener, Post post) {
        this.listener = listener;
        this.post = post;
    }

    @Override
    public void onResult(Bundle bundle) {
        // Only bundle_data 1 counts as OK; any other value, or no bundle, does nothing.
        if (bundle != null && bundle.getInt("bundle_data") == 1) {
            PostsDetailFragment fragment = listener.fragment;
            // Without loaded thread info the forum id falls back to 0, and the delete still goes
            // out.
            int fid = PostsDetailFragment.getThreadInfo(fragment) != null ? PostsDetailFragment.getThreadInfo(fragment).forum.fid : 0;
            PostsDetailFragment.requestDelete(fragment, false, fragment.getUserId(), fid, post.tid, post.pid);
        }
    }
}
