/*
 * Handles the answer to a follow action from a group member's follow button. The presenter
 * receives the returned result to update its follow status, and the outcome is then tracked as a
 * success or failure event, using the presenter's stat parameter.
 */
package cn.brivovia.im.biz.group.fragment;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.sns.user.relationship.model.FollowUserResult;

import unnamed.FollowButtonPresenter;
import unnamed.StatisticsTracker;

/**
 * 关注
 */
public class MemberFollowAddListener extends IResultListener {
    final FollowButtonPresenter presenter;

    public MemberFollowAddListener(FollowButtonPresenter relationshipButtonPresenter) {
        presenter = relationshipButtonPresenter;
    }

    @Override
    public void onResult(Bundle result) {
        // The status is forwarded first. Then success or failure is tracked, and a failure
        // includes the result code. A null result tracks nothing.
        FollowUserResult followUserResult = (FollowUserResult) result.getParcelable("key_bundle_relationship_result");
        FollowButtonPresenter.updateFollowStatus(presenter, followUserResult);
        if (followUserResult != null) {
            if (followUserResult.isSuccess()) {
                StatisticsTracker.getInstance().trackEvent("attentionsuccess", FollowButtonPresenter.getStatParam(presenter));
            } else {
                // The failure event also carries the result code, turned into a string.
                StatisticsTracker.getInstance().trackEvent("attentionfail", FollowButtonPresenter.getStatParam(presenter), String.valueOf(followUserResult.code));
            }
        }
    }
}
