package cn.brivovia.sns.feed.detail;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.sns.user.relationship.model.FollowUserResult;

import cn.brivovia.sns.feed.detail.MenuHandler;

public class MenuHandler$3 extends IResultListener {
    final /* synthetic */ MenuHandler this$0;

    public MenuHandler$3(MenuHandler this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onResult(Bundle resultBundle) {
        if (resultBundle.getBoolean("result")) {
            // The class loader must be set before getParcelable, or the bundle cannot unmarshal
            // FollowUserResult.
            resultBundle.setClassLoader(FollowUserResult.class.getClassLoader());
            FollowUserResult followUserResult = (FollowUserResult) resultBundle.getParcelable("key_bundle_relationship_result");
            // A missing result leaves relation and follow state unchanged, but the follow UI is
            // still refreshed and the request still marked with state 1.
            if (followUserResult != null) {
                MenuHandler.setRelationState(this.this$0, followUserResult.state);
                MenuHandler.setFollowState(this.this$0, followUserResult.state);
            }
            MenuHandler.refreshFollowUi(this.this$0);
            MenuHandler.getRequestTracker(this.this$0).setRequestState("sns_relationship_follow_user_status".hashCode(), 1);
            return;
        }
        MenuHandler.getRequestTracker(this.this$0).setRequestState("sns_relationship_follow_user_status".hashCode(), 3);
    }
}
