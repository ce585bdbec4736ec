/*
 * Opens the topic detail page for a clicked row of a user's feed and waits for a result. It then
 * logs a detail stat tagged by whether the page is the viewer's own.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.brivovia.sns.feed.detail.TopicDetailFragment;
import cn.brivovia.sns.feed.model.pojo.TopicInfo;
import cn.brivovia.sns.feed.topiclist.UserFeedListFragment;
import cn.brivovia.sns.feed.topiclist.TopicDetailResultListener;

public final class UserFeedItemClickListener implements AdapterView.OnItemClickListener {
    public final UserFeedListFragment fragment;

    public UserFeedItemClickListener(UserFeedListFragment userFeedListFragment) {
        this.fragment = userFeedListFragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // The list position indexes the feed adapter directly.
        TopicInfo item = this.fragment.feedFragment.adapter.getItem(i);
        Bundle bundle = new Bundle();
        // A missing item still opens the detail page, but with no topicId and a null topicInfo.
        if (item != null) {
            bundle.putString("topicId", item.getId());
        }
        bundle.putParcelable("topicInfo", item);
        // Source code 4 marks the detail page as opened from a user feed.
        bundle.putInt("from", 4);
        this.fragment.startFragmentForResult(TopicDetailFragment.class, bundle, new TopicDetailResultListener(this, item));
        // "wdzy_wddt" tags the viewer's own page and "grzy_tddt" tags another user's page. The
        // topic id is null when no item was found.
        String str = UserFeedListFragment.isSelfPage(this.fragment) ? "wdzy_wddt" : "grzy_tddt";
        StatisticsTracker.getInstance().addStatWithArg("detail_moving", str, item != null ? item.getId() : null);
    }
}
