package unnamed;

import android.os.Bundle;

import cn.brivovia.sns.feed.detail.TopicDetailFragment;
import cn.brivovia.sns.feed.model.pojo.TopicInfo;

import java.util.ArrayList;

/**
 * Leaving a topic page hands the topic as it is now back to the list that opened it
 * ("detail_change_type" 1, with "topicInfo" and its "comments"), so the row shows the same.
 */
public final class BackHandler {
    final TopicDetailFragment fragment;

    public BackHandler(TopicDetailFragment fragment) {
        this.fragment = fragment;
    }

    public void handle() {
        TopicDetailModel model = TopicDetailFragment.getModel(fragment);
        TopicInfo info = model != null ? model.infoStore.getInfo() : null;
        if (info == null) {
            return;
        }
        Bundle result = new Bundle();
        result.putInt("detail_change_type", 1);
        result.putParcelable("topicInfo", info);
        result.putParcelableArrayList("comments", new ArrayList<>(model.comments));
        fragment.setResultBundle(result);
    }
}
