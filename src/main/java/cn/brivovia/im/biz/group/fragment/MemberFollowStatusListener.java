/*
 * Takes the relationship result from a bundle, gives it to the wrapped FollowButtonPresenter to
 * update its follow status, and hides the presenter's root view when the status is unknown.
 */
package cn.brivovia.im.biz.group.fragment;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.sns.user.relationship.model.FollowUserResult;

import unnamed.FollowButtonPresenter;

/**
 * 获取关系状态
 */
public class MemberFollowStatusListener extends IResultListener {
    final FollowButtonPresenter presenter;

    public MemberFollowStatusListener(FollowButtonPresenter relationshipButtonPresenter) {
        presenter = relationshipButtonPresenter;
    }

    @Override
    public void onResult(Bundle result) {
        FollowUserResult followUserResult = (FollowUserResult) result.getParcelable("key_bundle_relationship_result");
        FollowButtonPresenter.updateFollowStatus(presenter, followUserResult);
        // The button view is hidden both when no result is present and when its state is -1.
        if (followUserResult == null || followUserResult.state == -1) {
            FollowButtonPresenter.getRootView(presenter).setVisibility(View.GONE);
        }
    }
}
