/*
 * Applies the result of a topic detail page to the list of a UserFeedListFragment, which it
 * reaches through the click listener's fragment. The "detail_change_type" value picks the action:
 * 1 updates the listed topic in place, 3 removes it, and 4 refreshes the whole list. A missing key
 * reads as 0 and does nothing.
 */
package cn.brivovia.sns.feed.topiclist;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.sns.feed.model.pojo.TopicInfo;

import java.util.ArrayList;
import java.util.Iterator;

import unnamed.BaseListAdapter;
import unnamed.UserFeedItemClickListener;

public class TopicDetailResultListener extends IResultListener {
    final TopicInfo info;
    final UserFeedItemClickListener itemListener;

    public TopicDetailResultListener(UserFeedItemClickListener itemListener, TopicInfo topicInfo) {
        this.itemListener = itemListener;
        this.info = topicInfo;
    }

    @Override
    public void onResult(Bundle bundle) {
        if (bundle != null) {
            switch (bundle.getInt("detail_change_type")) {
                case 1:
                    if (this.info != null) {
                        // The returned topic gets the returned comment list, and info, the object
                        // the adapter holds, is updated through cloneTopicInfo. It is then
                        // unpinned and the list redrawn. Nothing happens if either topic is null.
                        TopicInfo topicInfo = (TopicInfo) bundle.getParcelable("topicInfo");
                        ArrayList parcelableArrayList = bundle.getParcelableArrayList("comments");
                        if (topicInfo != null) {
                            topicInfo.setComments(parcelableArrayList);
                            TopicInfo.cloneTopicInfo(this.info, topicInfo);
                            this.info.setPinned(false);
                            this.itemListener.fragment.listPresenter.adapter.notifyDataSetChanged();
                            // This is the notification FeedListSubFragment listens for to rebuild
                            // its query params.
                            FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("sns_comment_order_success"));
                            return;
                        }
                        return;
                    }
                    return;
                case 3: {
                    BaseListAdapter adapter = this.itemListener.fragment.listPresenter.adapter;
                    TopicInfo removed = this.info;
                    // Every entry equal to info is removed, not only the first. Removal goes
                    // through the iterator so the list can shrink during the loop. Nothing is
                    // removed when info is null or the list is empty.
                    if (removed != null && adapter.items != null && adapter.items.size() != 0) {
                        Iterator iterator = adapter.items.iterator();
                        while (iterator.hasNext()) {
                            if (iterator.next().equals(removed)) {
                                iterator.remove();
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                    // Checked even when nothing was removed, so an empty list always ends in the
                    // empty state.
                    if (this.itemListener.fragment.listPresenter.adapter.isEmpty()) {
                        this.itemListener.fragment.showEmptyState();
                    }
                    // Tells the user home page that this feed changed.
                    Bundle bundle2 = new Bundle();
                    bundle2.putBoolean("user_feed_list_changed", true);
                    this.itemListener.fragment.sendNotification("base_biz_user_home_page_info_change", bundle2);
                    return;
                }
                case 4:
                    this.itemListener.fragment.listPresenter.refresh(true, true);
                    return;
                default:
                    return;
            }
        }
    }
}
