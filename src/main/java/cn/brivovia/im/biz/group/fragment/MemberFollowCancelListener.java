/*
 * Passes the FollowUserResult from a follow-cancel result bundle to the wrapped
 * FollowButtonPresenter's updateFollowStatus.
 */
package cn.brivovia.im.biz.group.fragment;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.sns.user.relationship.model.FollowUserResult;

import unnamed.FollowButtonPresenter;

public class MemberFollowCancelListener extends IResultListener {
    final FollowButtonPresenter presenter;

    public MemberFollowCancelListener(FollowButtonPresenter relationshipButtonPresenter) {
        presenter = relationshipButtonPresenter;
    }

    @Override
    public void onResult(Bundle result) {
        // The result is read under the fixed relationship key; a missing entry becomes null.
        FollowUserResult followUserResult = (FollowUserResult) result.getParcelable("key_bundle_relationship_result");
        FollowButtonPresenter.updateFollowStatus(presenter, followUserResult);
    }
}
