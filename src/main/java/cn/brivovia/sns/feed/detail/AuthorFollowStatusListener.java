/*
 * Applies the result of a follow-status query to the MenuHandler that owns this listener. On
 * success it copies the returned state into the handler, refreshes the follow UI and marks the
 * status request done in the handler's request tracker. On failure it only marks the request in
 * the tracker.
 */
package cn.brivovia.sns.feed.detail;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.sns.user.relationship.model.FollowUserResult;

import cn.brivovia.sns.feed.detail.MenuHandler;

public class AuthorFollowStatusListener extends IResultListener {
    final MenuHandler handler;

    public AuthorFollowStatusListener(MenuHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onResult(Bundle resultBundle) {
        if (resultBundle.getBoolean("result")) {
            resultBundle.setClassLoader(FollowUserResult.class.getClassLoader());
            FollowUserResult followUserResult = (FollowUserResult) resultBundle.getParcelable("key_bundle_relationship_result");
            if (followUserResult != null) {
                MenuHandler.setRelationState(this.handler, followUserResult.state);
                // One returned state feeds both the relation state and the follow state.
                MenuHandler.setFollowState(this.handler, followUserResult.state);
            }
            // The refresh runs even when the bundle holds no result parcel.
            MenuHandler.refreshFollowUi(this.handler);
            // The tracker entry is keyed by the hash of the action name, so this key must match
            // the one used when the request was started. State 1 marks success here and 3 marks
            // failure below.
            MenuHandler.getRequestTracker(this.handler).setRequestState("sns_relationship_follow_user_status".hashCode(), 1);
            return;
        }
        MenuHandler.getRequestTracker(this.handler).setRequestState("sns_relationship_follow_user_status".hashCode(), 3);
    }
}
