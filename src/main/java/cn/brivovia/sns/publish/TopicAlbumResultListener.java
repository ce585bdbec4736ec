/*
 * Takes the image Uris the album returns under "select_album_pictures" and posts an AddImagesTask
 * with them on the topic page's view, so the task runs on that view's thread after this callback.
 */
package cn.brivovia.sns.publish;

import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;

import cn.brivovia.genericframework.basic.IResultListener;
import unnamed.AddImagesTask;

/**
 * The album's answer to the topic page: the picked images are added to the topic.
 */
public final class TopicAlbumResultListener extends IResultListener {
    public final TopicPostFragment fragment;

    public TopicAlbumResultListener(TopicPostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        ArrayList<Uri> uris = bundle.getParcelableArrayList("select_album_pictures");
        // With no list, or with the page's view gone, the result is dropped.
        if (uris != null && fragment.getView() != null) {
            fragment.getView().post(new AddImagesTask(this, uris));
        }
    }
}
