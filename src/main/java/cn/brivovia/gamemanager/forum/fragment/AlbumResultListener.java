/*
 * Receives the album picker's result Bundle and, when one arrives, hands the fragment and its
 * "select_album_pictures" list to an AlbumResultRunnable posted to the UI thread; a null Bundle is
 * ignored.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

import unnamed.AlbumResultRunnable;
import unnamed.TaskRunner;

public class AlbumResultListener extends IResultListener {
    public final ForumReplyFragment fragment;

    AlbumResultListener(ForumReplyFragment forumReplyFragment) {
        this.fragment = forumReplyFragment;
    }

    @Override
    public void onResult(Bundle bundle) {
        if (bundle != null) {
            TaskRunner.runOnUiThread(new AlbumResultRunnable(this, bundle.getParcelableArrayList("select_album_pictures")));
        }
    }
}
