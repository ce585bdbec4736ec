/*
 * Finishes the check started by BlacklistStatusListener. It stores the follow status on the same
 * view that already holds the blacklist status, and shows that view's buttons only when both
 * statuses are 0 or 2.
 */
package cn.brivovia.im.biz.chat;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.sns.user.relationship.model.FollowUserResult;

import unnamed.RelationshipBehaviorView;

class FollowStatusListener extends IResultListener {
   final BlacklistStatusListener blacklistListener;

   FollowStatusListener(BlacklistStatusListener listener) {
      this.blacklistListener = listener;
   }

   @Override
   public void onResult(Bundle bundle) {
      FollowUserResult result = (FollowUserResult)bundle.getParcelable("key_bundle_relationship_result");
      // With no result, or with any other pair of statuses, the buttons are left as they are.
      if(result != null) {
         RelationshipBehaviorView.setFollowState(this.blacklistListener.view, result.getFollowStatus());
         if((RelationshipBehaviorView.getFollowState(this.blacklistListener.view) == 0 || RelationshipBehaviorView.getFollowState(this.blacklistListener.view) == 2)
               && (RelationshipBehaviorView.getBlacklistState(this.blacklistListener.view) == 0 || RelationshipBehaviorView.getBlacklistState(this.blacklistListener.view) == 2)) {
            RelationshipBehaviorView.showButtonsOf(this.blacklistListener.view);
         }
      }

   }
}
