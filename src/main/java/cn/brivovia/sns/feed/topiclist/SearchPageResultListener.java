/*
 * When the search page returns with "isNeedRefresh" true, schedules a DelayedRefreshTask 500 ms
 * later. A null bundle or a false flag does nothing.
 */
package cn.brivovia.sns.feed.topiclist;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

import unnamed.DelayedRefreshTask;
import unnamed.TaskRunner;

public class SearchPageResultListener extends IResultListener {
    public final FeedListSubFragment fragment;

    SearchPageResultListener(FeedListSubFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Bundle bundle) {
        if (bundle != null && bundle.getBoolean("isNeedRefresh")) {
            TaskRunner.postDelayed(500L, new DelayedRefreshTask(this));
        }
    }
}
