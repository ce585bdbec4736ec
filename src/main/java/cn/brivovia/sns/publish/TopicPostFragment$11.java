package cn.brivovia.sns.publish;

import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;

import cn.brivovia.genericframework.basic.IResultListener;
import unnamed.AddImagesTask;

/**
 * The album's answer to the topic page: the picked images are added to the topic.
 */
public final class TopicPostFragment$11 extends IResultListener {
    public final TopicPostFragment this$0;

    public TopicPostFragment$11(TopicPostFragment fragment) {
        this.this$0 = fragment;
    }

    @Override
    public void onResult(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        ArrayList<Uri> uris = bundle.getParcelableArrayList("select_album_pictures");
        if (uris != null && this$0.getView() != null) {
            this$0.getView().post(new AddImagesTask(this, uris));
        }
    }
}
