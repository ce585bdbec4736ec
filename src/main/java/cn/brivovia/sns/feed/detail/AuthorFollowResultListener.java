/*
 * Handles the reply to a follow-author request made from the detail page's menu. On success it
 * stores any returned follow state in the MenuHandler and records an "attentionsuccess" statistic;
 * on failure it records "attentionfail". Both statistics read the follow target's state through
 * MenuHandler's static accessors.
 */
package cn.brivovia.sns.feed.detail;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.sns.user.relationship.model.FollowUserResult;

import cn.brivovia.sns.feed.detail.MenuHandler;
import unnamed.StatisticsValueTracker;

public class AuthorFollowResultListener extends IResultListener {
    final MenuHandler handler;

    public AuthorFollowResultListener(MenuHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onResult(Bundle resultBundle) {
        if (resultBundle.getBoolean("result")) {
            // The bundle needs FollowUserResult's class loader before getParcelable, or the parcel
            // cannot rebuild that type.
            resultBundle.setClassLoader(FollowUserResult.class.getClassLoader());
            FollowUserResult followUserResult = (FollowUserResult) resultBundle.getParcelable("key_bundle_relationship_result");
            if (followUserResult != null) {
                MenuHandler.setFollowState(this.handler, followUserResult.state);
            }
            // The value is read after the state update above, so "y" means the target is now
            // followed.
            StatisticsValueTracker.track("attentionsuccess", MenuHandler.isFollowing(MenuHandler.getFollowTarget(this.handler)) ? "y" : "n", null);
            return;
        }
        // On failure the value is inverted: "y" means the target is still not followed.
        StatisticsValueTracker.track("attentionfail", !MenuHandler.isFollowing(MenuHandler.getFollowTarget(this.handler)) ? "y" : "n", null);
    }
}
