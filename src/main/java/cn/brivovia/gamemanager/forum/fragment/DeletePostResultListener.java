/*
 * Waits for the answer to the delete-reply confirmation and, when bundle_data is 1, asks the
 * owning fragment to delete this one reply in the thread's forum.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.os.Bundle;

import cn.brivovia.gamemanager.forum.model.pojo.Post;
import cn.brivovia.genericframework.basic.IResultListener;

import unnamed.DeletePostClickListener;

public class DeletePostResultListener extends IResultListener {
    final DeletePostClickListener owner;
    final Post post;

    public DeletePostResultListener(DeletePostClickListener deletePostClickListener, Post post) {
        this.owner = deletePostClickListener;
        this.post = post;
    }

    @Override
    public void onResult(Bundle b) {
        // Any other value leaves the post alone; isThread false makes requestDelete build the
        // per-reply request that carries both tid and pid.
        if (b.getInt("bundle_data") == 1) {
            PostsDetailFragment.requestDelete(this.owner.fragment, false, this.owner.fragment.getUserId(), PostsDetailFragment.getThreadInfo(this.owner.fragment).forum.fid,
                    this.post.tid, this.post.pid);
        }
    }
}
