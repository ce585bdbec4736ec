/*
 * Join button handler in the group recommend list. A group whose joinPermission is 1 opens the
 * join verification screen with its id and type 1. Any other group gets a direct join request with
 * a null reason, whose result goes to RecommendJoinResultListener.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.im.biz.group.fragment.GroupJoinVerificationFragment;
import cn.brivovia.im.biz.group.fragment.GroupRecommendListFragment;
import cn.brivovia.im.biz.group.fragment.RecommendJoinResultListener;

import org.json.JSONObject;

public final class RecommendJoinClickListener implements View.OnClickListener {
    final GroupRecommendListFragment.RecommendAdapter adapter;
    final JSONObject groupInfo;

    public RecommendJoinClickListener(GroupRecommendListFragment.RecommendAdapter adapter, JSONObject groupInfo) {
        this.adapter = adapter;
        this.groupInfo = groupInfo;
    }

    @Override
    public final void onClick(View view) {
        // This statistic is logged on every click, before the branch.
        StatisticsTracker.getInstance().addStat("btn_joingrp", "xyhjqyd");
        // optInt and optLong return 0 for a missing key. A group without joinPermission therefore
        // takes the direct request path, and one without an id sends group id 0.
        if (this.groupInfo.optInt("joinPermission") == 1) {
            Bundle arguments = new Bundle();
            arguments.putLong("groupId", this.groupInfo.optLong("id"));
            arguments.putInt("type", 1);
            adapter.fragment.startFragment(GroupJoinVerificationFragment.class, arguments);
            StatisticsTracker.getInstance().addStat("joingrprs", "xyhjqyd", "ddyz");
            return;
        }
        Bundle arguments2 = new Bundle();
        arguments2.putLong("group_id", this.groupInfo.optLong("id"));
        arguments2.putString("reason", null);
        adapter.fragment.sendMessageForResult("im_group_request_apply_join_group", arguments2, new RecommendJoinResultListener(this));
    }
}
